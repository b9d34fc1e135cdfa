/*
 * Live wallpaper service whose renderer is a new Combine created with the service as its context.
 */
package com.widget.wp2d.combine;

import com.widget.wp2d.base.Renderer;
import com.widget.wp2d.base.WP2DService;

public class CombineWP2DService extends WP2DService {

	@Override
	public Renderer getRenderer() {
		return new Combine(this);
	}
}
