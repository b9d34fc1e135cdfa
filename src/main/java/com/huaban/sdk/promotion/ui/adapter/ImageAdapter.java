/*
 * Base list adapter that shows promotion images. Each cell gets a color background from its
 * position. fillImage first tries the loader's memory cache, and on a miss registers the view for
 * a later load. The list's scroll state pauses loading while scrolling and resumes it when idle.
 * The loader and both execution loops come from the shared PromotionContext configuration.
 */
package com.huaban.sdk.promotion.ui.adapter;

import android.graphics.Color;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.huaban.sdk.promotion.core.PromotionConfiguration;
import com.huaban.sdk.promotion.core.PromotionContext;

import org.jocean.android.view.SIVHolder;
import org.jocean.android.view.SIVLoader;
import org.jocean.android.view.SmartImageView;
import org.jocean.idiom.ExectionLoop;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ImageAdapter extends BaseAdapter {

	private final static Logger LOG = LoggerFactory
			.getLogger(ImageAdapter.class);

	protected boolean _isShowingCache = false;
	protected boolean _isLoading = false;

	protected final SIVLoader _imageLoader;

	protected final ExectionLoop _uiloop;

	protected final ExectionLoop _ioloop;

	/**
	 * A URL-less holder gets only the color background.
	 */
	protected void fillImage(final SIVHolder holder, final int position) {
		if (LOG.isDebugEnabled())
			LOG.debug("{} fillImage", this.toString());
		setBackColor(holder._view, position);
		if (holder._url != null) {
			if (!setImageView(holder, position)) {
				_imageLoader.addView(holder._view);
				// Forces a load so a cell can fill without waiting for the next idle scroll state.
				_imageLoader.tryForceLoadBitmapsOnce();
			}
		}
	}

	protected boolean setImageView(final SIVHolder holder, final int pos) {
		boolean ret = false;
		if (holder._url != null) {
			ret = _imageLoader.checkAndTryLoadBitmapFromMemory(holder);
		}
		if (!ret) {
			// Clears the drawable on a miss so the view doesn't keep showing an earlier image and
			// the background color shows through.
			holder._view.replaceDrawable(null);
		}
		return ret;
	}

	/**
	 * Meant to be forwarded from the list's scroll listener. Idle resumes and loads pending
	 * bitmaps; fling or touch scrolling marks the loader busy.
	 */
	public void scrollStateChanged(final int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			_imageLoader.markOnIdle();
			_imageLoader.loadBitmaps();
		} else {
			_imageLoader.markOnBusy();
		}
	}

	public void refreshImages() {
		_imageLoader.loadBitmaps();
	}

	protected void setBackColor(final SmartImageView view, int position) {
		view.setBackgroundColor(Util.genColor(position));
	}

	public static class Util {

		public static int genColor(final int key) {
			// Cycles through the six colors by position, so neighboring cells differ. For example,
			// position 8 gives index 2, "#ead0b8".
			final int index = key % colors.length;
			return Color.parseColor(colors[index]);
		}

		private static final String[] colors = new String[] { "#f1aad4", // 淡粉
				"#b79c8b",
				"#ead0b8", // rgb(234, 208, 184)
				"#b7c856",
				"#a29295", // rgb(162, 146, 149)
				"#a99477",
		};
	}

	{
		// The instance initializer runs before any subclass constructor body. PromotionContext
		// must therefore already be configured before an adapter is created.
		final PromotionConfiguration _configuration = PromotionContext
				.getInstance().getConfiguration();

		_uiloop = _configuration._uiLoop;
		_ioloop = _configuration._ioLoop;

		_imageLoader = new SIVLoader(_configuration._context,
				_configuration._thumbBitmapAgent, _uiloop, null);
	}
}
