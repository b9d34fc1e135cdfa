/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.idiom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A copy-on-write set of components; one visitor's exception does not stop the others. */
public class COWCompositeSupport<T> {
    private static final Logger LOG = LoggerFactory.getLogger(COWCompositeSupport.class);
    private final List<T> _components = new CopyOnWriteArrayList<T>();

    public boolean addComponent(final T component) {
        return _components.add(component);
    }

    public boolean removeComponent(final T component) {
        return _components.remove(component);
    }

    public void foreachComponent(final Visitor<T> visitor) {
        for (final T component : _components) {
            try {
                visitor.visit(component);
            } catch (Exception e) {
                LOG.warn("exception when visit {}, detail: {}", component, ExceptionUtils.exception2detail(e));
            }
        }
    }
}
