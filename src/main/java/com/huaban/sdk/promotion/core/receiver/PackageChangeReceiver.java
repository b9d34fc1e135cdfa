/*
 * Turns system package-added and package-removed broadcasts into messages on the handler given at
 * construction. The installed or removed package name goes in the message object, and the message
 * code is APP_INSTALLED or APP_UNINSTALL. A null handler drops the event.
 */
package com.huaban.sdk.promotion.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huaban.sdk.promotion.ui.fragment.PromotionListFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PackageChangeReceiver extends BroadcastReceiver {

	private final static Logger LOG = LoggerFactory
			.getLogger(PackageChangeReceiver.class);

	/**
	 * Message codes that the receiving handler switches on; they must not clash with its other
	 * codes.
	 */
	public final static int APP_INSTALLED = 4096;
	public final static int APP_UNINSTALL = 4097;

	public PackageChangeReceiver(final PromotionListFragment.DownloadHandler handler) {
		this._handler = handler;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		// A package broadcast's data is a "package:" URI, so the scheme-specific part is the bare
		// package name.
		final String packageName = intent.getData().getSchemeSpecificPart();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("install package:{}", packageName);
			}
			handleMessage(_handler, packageName, APP_INSTALLED);
		}

		// Two separate ifs; each broadcast has one action, so at most one message is sent.
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("uninstall package:{}", packageName);
			}
			handleMessage(_handler, packageName, APP_UNINSTALL);
		}
	}

	private void handleMessage(final Handler handler,
			final String packageName, final int what) {
		// Guards against a receiver built with a null handler; the broadcast is then ignored.
		if (null != handler) {
			handler.sendMessage(handler.obtainMessage(what, packageName));
		}
	}

	private final PromotionListFragment.DownloadHandler _handler;

}
