/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.event.api;

import org.jocean.idiom.ExectionLoop;

/** Here only the carrier of the loop that the work using it runs on. */
public interface EventReceiverSource {
    ExectionLoop exectionLoop();
}
