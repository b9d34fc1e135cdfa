/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.rosa.api;

/** How a transaction runs: retries after a failed attempt, and the connect/read timeout. */
public class TransactionPolicy {
    private int _maxRetryCount = 0;
    private int _timeoutFromActived = 30000;
    private int _priority = 0;

    public TransactionPolicy maxRetryCount(final int maxRetryCount) {
        this._maxRetryCount = maxRetryCount;
        return this;
    }

    public TransactionPolicy timeoutFromActived(final int timeoutMillis) {
        this._timeoutFromActived = timeoutMillis;
        return this;
    }

    /** Kept, not used: the I/O loop runs work in the order it comes. */
    public TransactionPolicy priority(final int priority) {
        this._priority = priority;
        return this;
    }

    public int maxRetryCount() {
        return this._maxRetryCount;
    }

    public int timeoutFromActived() {
        return this._timeoutFromActived;
    }

    public int priority() {
        return this._priority;
    }
}
