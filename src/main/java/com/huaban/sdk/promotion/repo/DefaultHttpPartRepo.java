package com.huaban.sdk.promotion.repo;

import android.support.v4.util.LruCache;

import java.net.URI;

import org.jocean.rosa.api.HttpBodyPart;
import org.jocean.rosa.api.HttpBodyPartRepo;

/**
 * An in-memory HttpBodyPartRepo backed by an LRU cache keyed by URI.
 */
public class DefaultHttpPartRepo implements HttpBodyPartRepo {
    private final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();
    /**
     * Capacity is a quarter of the maximum heap in bytes, because sizeOf counts each part's bytes.
     * For example, a 64 MB heap allows about 16 MB of parts before the least recently used are
     * evicted.
     */
    private final LruCache<URI, HttpBodyPart> _partsCache = new LruCache<URI, HttpBodyPart>(MAX_MEMORY / 4) {

        @Override
        protected int sizeOf(final URI key, final HttpBodyPart body) {
            return body.byteCount();
        }
    };

    @Override
    public void put(final URI uri, final HttpBodyPart body) throws Exception {
        _partsCache.put(uri, body);
    }

    @Override
    public HttpBodyPart get(final URI uri) throws Exception {
        return _partsCache.get(uri);
    }

    @Override
    public void remove(URI uri) throws Exception {
        _partsCache.remove(uri);
    }

}
