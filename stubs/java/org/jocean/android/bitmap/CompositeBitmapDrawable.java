/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.android.bitmap;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

/** Draws a CompositeBitmap, holding a reference to it (SmartImageView.replaceDrawable releases it). */
public class CompositeBitmapDrawable extends BitmapDrawable {
    private final CompositeBitmap _compositeBitmap;

    public CompositeBitmapDrawable(final Resources res, final CompositeBitmap bitmap) {
        super(res, bitmap.bitmap());
        bitmap.retain();
        this._compositeBitmap = bitmap;
    }

    public CompositeBitmap compositeBitmap() {
        return _compositeBitmap;
    }
}
