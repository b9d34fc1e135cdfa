/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.idiom;

/** Runs submitted work on its own thread (a UI Handler, or the transport's I/O thread). */
public interface ExectionLoop {
    void submit(Runnable runnable);
}
