/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.idiom;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InterfaceUtils {
    private static final Logger LOG = LoggerFactory.getLogger(InterfaceUtils.class);

    private InterfaceUtils() {
    }

    /**
     * A proxy of intf whose every call runs impl's method later on loop (calls return at once, with
     * null). Object's own methods (toString, equals, hashCode) go straight to impl.
     */
    public static <T> T genAsyncImpl(final Class<T> intf, final T impl, final ExectionLoop loop, final Object unused) {
        return intf.cast(Proxy.newProxyInstance(intf.getClassLoader(), new Class<?>[] { intf },
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(impl, args);
                    }
                    loop.submit(() -> {
                        try {
                            method.invoke(impl, args);
                        } catch (InvocationTargetException e) {
                            LOG.warn("exception when {}, detail: {}", method.getName(), ExceptionUtils.exception2detail(e.getCause()));
                        } catch (Exception e) {
                            LOG.warn("exception when {}, detail: {}", method.getName(), ExceptionUtils.exception2detail(e));
                        }
                    });
                    return null;
                }));
    }
}
