package com.widget.wp2d.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the subclass's preview view; without one there is no preview, and the subclass is told to
 * go straight to the wallpaper settings.
 */
public abstract class WP2DActivity extends Activity {
	protected boolean directlyJumpToSettingActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getWP2DView(this);
		if (view != null) {
			setContentView(view);
		} else {
			directlyJumpToSettingActivity = true;
		}
	}

	public abstract View getWP2DView(Context context);
}
