/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.android.bitmap;

import java.net.URI;

import org.jocean.rosa.api.TransactionPolicy;

public interface BitmapAgent {
    /**
     * Called from the I/O thread. The bitmap passed to onBitmapCached / onBitmapReceived is released
     * after the call returns: retain it to keep it.
     */
    interface BitmapReactor<CTX> {
        void onStartLoadFromDisk(CTX ctx) throws Exception;

        void onStartDownload(CTX ctx) throws Exception;

        void onBitmapCached(CTX ctx, CompositeBitmap bitmap, boolean isSource) throws Exception;

        void onTransportActived(CTX ctx) throws Exception;

        void onTransportInactived(CTX ctx) throws Exception;

        void onContentTypeReceived(CTX ctx, String contentType) throws Exception;

        void onProgress(CTX ctx, long currentByteSize, long totalByteSize) throws Exception;

        void onBitmapReceived(CTX ctx, CompositeBitmap bitmap) throws Exception;

        void onTransactionFailure(CTX ctx, int failureReason) throws Exception;
    }

    interface BitmapTransaction {
        /** Loads from memory, else from the disk cache, else from the network, in the background. */
        <CTX> void loadAnyway(URI uri, CTX ctx, BitmapReactor<CTX> reactor, Object unused, TransactionPolicy policy);
    }

    /** The bitmap in memory for uri, retained for the caller (who releases it), or null. */
    CompositeBitmap tryRetainFromMemorySync(URI uri);

    BitmapTransaction createBitmapTransaction();
}
