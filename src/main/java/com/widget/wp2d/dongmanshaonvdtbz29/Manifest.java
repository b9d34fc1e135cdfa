/*
 * Holds a permission name string as a constant, so code can reference it without repeating the
 * literal.
 */
package com.widget.wp2d.dongmanshaonvdtbz29;

public final class Manifest { 
    public static final class permission {
        /**
         * Code reads this as Manifest.permission.GetuiService.
         */
        public static final String GetuiService="getui.permission.GetuiService";
    }
}
