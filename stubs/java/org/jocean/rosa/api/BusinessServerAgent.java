/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.rosa.api;

public interface BusinessServerAgent {
    /** Reason codes passed to onTransactionFailure (here and by the blob and bitmap agents). */
    int FAILURE_NOT_REGISTERED = 1;
    int FAILURE_HTTP_STATUS = 2;
    int FAILURE_IO = 3;
    int FAILURE_TIMEOUT = 4;
    int FAILURE_CONTENT = 5;

    interface SignalReactor<CTX, RESP> {
        void onResponseReceived(CTX ctx, RESP response) throws Exception;

        void onTransactionFailure(CTX ctx, int failureReason) throws Exception;
    }

    interface SignalTransaction {
        /** Sends request in the background; the reactor is called from the I/O thread. */
        <CTX, RESP> void start(Object request, CTX ctx, Class<RESP> respType, SignalReactor<CTX, RESP> reactor,
                TransactionPolicy policy);
    }

    SignalTransaction createSignalTransaction();
}
