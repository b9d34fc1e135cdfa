/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.rosa.api;

import java.net.URI;

import org.jocean.transportclient.http.HttpStack;

/** Fetches a URI's bytes with GET. */
public interface BlobAgent {
    /** Called from the I/O thread; the HttpStack.Listener calls come only when the network is used. */
    interface BlobReactor extends HttpStack.Listener {
        void onBlobReceived(HttpBodyPart blob) throws Exception;

        void onTransactionFailure(int failureReason) throws Exception;
    }

    void fetch(URI uri, BlobReactor reactor, TransactionPolicy policy);
}
