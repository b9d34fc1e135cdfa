/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.android;

import android.os.Handler;

import org.jocean.idiom.ExectionLoop;

public final class AndroidUtils {
    private AndroidUtils() {
    }

    /** A loop that posts each submitted runnable to handler. */
    public static ExectionLoop genExectionLoopOf(final Handler handler) {
        return runnable -> handler.post(runnable);
    }
}
