/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.android.bitmap;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

/** A Bitmap with a reference count: it starts at 1 (the creator's), and the last release recycles it. */
public class CompositeBitmap {
    private final Bitmap _bitmap;
    private final AtomicInteger _references = new AtomicInteger(1);

    public CompositeBitmap(final Bitmap bitmap) {
        this._bitmap = bitmap;
    }

    public Bitmap bitmap() {
        return _bitmap;
    }

    public void retain() {
        _references.incrementAndGet();
    }

    public void release() {
        if (_references.decrementAndGet() == 0) {
            _bitmap.recycle();
        }
    }
}
