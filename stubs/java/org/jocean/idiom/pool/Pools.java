/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.idiom.pool;

public final class Pools {
    private Pools() {
    }

    public static BytesPool createCachedBytesPool(final int blockSize) {
        return new BytesPool() {
        };
    }

    public static IntsPool createCachedIntsPool(final int blockSize) {
        return new IntsPool() {
        };
    }
}
