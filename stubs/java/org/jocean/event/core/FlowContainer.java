/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.event.core;

import org.jocean.event.api.EventReceiverSource;
import org.jocean.idiom.ExectionLoop;

public class FlowContainer {
    public FlowContainer(final String name) {
    }

    public EventReceiverSource genEventReceiverSource(final ExectionLoop loop) {
        return () -> loop;
    }
}
