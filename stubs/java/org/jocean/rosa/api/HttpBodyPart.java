/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.rosa.api;

/** A received HTTP body. */
public class HttpBodyPart {
    private final byte[] _bytes;

    public HttpBodyPart(final byte[] bytes) {
        this._bytes = bytes;
    }

    public int byteCount() {
        return _bytes.length;
    }

    public byte[] bytes() {
        return _bytes;
    }
}
