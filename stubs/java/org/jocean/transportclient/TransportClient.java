/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.transportclient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jocean.idiom.ExceptionUtils;
import org.jocean.idiom.ExectionLoop;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Owns the I/O loop: one daemon thread running the submitted work in order. */
public class TransportClient {
    private static final Logger LOG = LoggerFactory.getLogger(TransportClient.class);

    private final ExecutorService _executor = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "jocean-io");
        thread.setDaemon(true);
        return thread;
    });

    private final ExectionLoop _loop = runnable -> _executor.execute(() -> {
        try {
            runnable.run();
        } catch (Throwable e) {
            LOG.warn("exception on I/O loop, detail: {}", ExceptionUtils.exception2detail(e));
        }
    });

    public ExectionLoop exectionLoop() {
        return _loop;
    }
}
