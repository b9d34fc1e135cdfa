/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.android.bitmap;

import android.support.v4.util.LruCache;

import java.net.URI;

/** A memory LRU of bitmaps sized in bytes; it holds one reference to each bitmap it keeps. */
public class CompositeBitmapCache {
    private final LruCache<URI, CompositeBitmap> _lru;

    public CompositeBitmapCache(final int maxBytes) {
        _lru = new LruCache<URI, CompositeBitmap>(maxBytes) {
            @Override
            protected int sizeOf(final URI uri, final CompositeBitmap bitmap) {
                return bitmap.bitmap().getByteCount();
            }

            @Override
            protected void entryRemoved(final boolean evicted, final URI uri, final CompositeBitmap oldBitmap,
                    final CompositeBitmap newBitmap) {
                oldBitmap.release();
            }
        };
    }

    /** The bitmap kept for uri, retained for the caller, or null. */
    public synchronized CompositeBitmap getAndRetain(final URI uri) {
        final CompositeBitmap bitmap = _lru.get(uri);
        if (bitmap != null) {
            bitmap.retain();
        }
        return bitmap;
    }

    public synchronized void put(final URI uri, final CompositeBitmap bitmap) {
        bitmap.retain();
        _lru.put(uri, bitmap);
    }
}
