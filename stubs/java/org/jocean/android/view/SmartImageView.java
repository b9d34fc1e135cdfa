/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.jocean.android.bitmap.CompositeBitmapDrawable;

public class SmartImageView extends ImageView {
    /** The holder whose picture this view shows; set by SIVHolder.setImageView. */
    SIVHolder _holder;

    public SmartImageView(final Context context) {
        super(context);
    }

    public SmartImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows drawable (null clears), releasing the bitmap of a CompositeBitmapDrawable it replaces. */
    public void replaceDrawable(final Drawable drawable) {
        final Drawable old = getDrawable();
        setImageDrawable(drawable);
        if (old != drawable && old instanceof CompositeBitmapDrawable) {
            ((CompositeBitmapDrawable) old).compositeBitmap().release();
        }
    }
}
