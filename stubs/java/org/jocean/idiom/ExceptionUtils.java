/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.idiom;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /** The throwable's stack trace as text. */
    public static String exception2detail(final Throwable e) {
        final StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out, true));
        return out.toString();
    }
}
