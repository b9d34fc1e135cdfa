/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.idiom.pool;

/** Only passed around by the project; the stand-in keeps no buffers. */
public interface IntsPool {
}
