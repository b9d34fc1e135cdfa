/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.transportclient.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jocean.event.api.EventReceiverSource;
import org.jocean.idiom.pool.BytesPool;
import org.jocean.transportclient.TransportClient;

/** Blocking HTTP exchanges over HttpURLConnection; callers run them on the I/O loop. */
public class HttpStack {

    /** What happens on the wire during one attempt. */
    public interface Listener {
        default void onActived() throws Exception {
        }

        default void onContentType(final String contentType) throws Exception {
        }

        default void onProgress(final long currentByteSize, final long totalByteSize) throws Exception {
        }

        default void onInactived() throws Exception {
        }
    }

    /** A response status outside 2xx. */
    public static class StatusException extends IOException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public StatusException(final int status, final String url) {
            super("HTTP " + status + " from " + url);
            this.status = status;
        }
    }

    public HttpStack(final BytesPool pool, final EventReceiverSource source, final TransportClient client,
            final int maxConnections) {
    }

    /**
     * Sends method to url (with body as application/json when not null) and returns the 2xx response
     * body, trying 1 + retries times in all; timeoutMillis is both the connect and the read timeout.
     * Throws the last attempt's exception.
     */
    public byte[] exchange(final String method, final String url, final byte[] body, final int retries,
            final int timeoutMillis, final Listener listener) throws Exception {
        for (int attempt = 0;; attempt++) {
            try {
                return exchangeOnce(method, url, body, timeoutMillis, listener);
            } catch (Exception e) {
                if (attempt >= retries) {
                    throw e;
                }
            }
        }
    }

    private static byte[] exchangeOnce(final String method, final String url, final byte[] body,
            final int timeoutMillis, final Listener listener) throws Exception {
        final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            }
            conn.connect();
            listener.onActived();
            try {
                if (body != null) {
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
                final int status = conn.getResponseCode();
                if (status < 200 || status >= 300) {
                    throw new StatusException(status, url);
                }
                if (conn.getContentType() != null) {
                    listener.onContentType(conn.getContentType());
                }
                final long total = conn.getContentLengthLong();
                final ByteArrayOutputStream received = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    final byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) >= 0;) {
                        received.write(buf, 0, n);
                        listener.onProgress(received.size(), total);
                    }
                }
                return received.toByteArray();
            } finally {
                listener.onInactived();
            }
        } finally {
            conn.disconnect();
        }
    }
}
