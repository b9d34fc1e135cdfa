/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.rosa.impl;

import java.net.URI;

import org.jocean.event.api.EventReceiverSource;
import org.jocean.idiom.ExceptionUtils;
import org.jocean.idiom.ExectionLoop;
import org.jocean.idiom.pool.BytesPool;
import org.jocean.rosa.api.BlobAgent;
import org.jocean.rosa.api.HttpBodyPart;
import org.jocean.rosa.api.HttpBodyPartRepo;
import org.jocean.rosa.api.TransactionPolicy;
import org.jocean.transportclient.http.HttpStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** GETs a URI's bytes on the I/O loop, keeping each body in the repo so later fetches come from it. */
public class DefaultBlobAgent implements BlobAgent {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultBlobAgent.class);

    private final HttpStack _httpStack;
    private final ExectionLoop _ioLoop;
    private final HttpBodyPartRepo _repo;

    public DefaultBlobAgent(final BytesPool pool, final HttpStack httpStack, final EventReceiverSource source,
            final HttpBodyPartRepo repo) {
        this._httpStack = httpStack;
        this._ioLoop = source.exectionLoop();
        this._repo = repo;
    }

    @Override
    public void fetch(final URI uri, final BlobReactor reactor, final TransactionPolicy policy) {
        _ioLoop.submit(() -> {
            HttpBodyPart blob = null;
            int failure = 0;
            try {
                blob = _repo.get(uri);
                if (blob == null) {
                    blob = new HttpBodyPart(_httpStack.exchange("GET", uri.toString(), null,
                            policy.maxRetryCount(), policy.timeoutFromActived(), reactor));
                    _repo.put(uri, blob);
                }
            } catch (Exception e) {
                failure = BusinessServerImpl.failureOf(e);
                LOG.warn("fetching {} failed, detail: {}", uri, ExceptionUtils.exception2detail(e));
            }
            try {
                if (blob != null) {
                    reactor.onBlobReceived(blob);
                } else {
                    reactor.onTransactionFailure(failure);
                }
            } catch (Exception e) {
                LOG.warn("exception from reactor, detail: {}", ExceptionUtils.exception2detail(e));
            }
        });
    }
}
