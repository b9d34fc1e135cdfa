/*
 * Preview view that draws a new Combine renderer built from the view's own context.
 */
package com.widget.wp2d.combine;

import android.content.Context;

import com.widget.wp2d.base.Renderer;
import com.widget.wp2d.base.WP2DView;

public class CombineView extends WP2DView {

	public CombineView(Context context) {
		super(context);
	}
	
	@Override
	public Renderer getRenderer() {
		return new Combine(this.getContext());
	}
}
