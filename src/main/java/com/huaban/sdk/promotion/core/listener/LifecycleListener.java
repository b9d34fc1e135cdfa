/*
 * Callbacks for promotion lifecycle events: a click on an app with its kind of action, plus resume
 * and pause.
 */
package com.huaban.sdk.promotion.core.listener;

public interface LifecycleListener {

	enum ClickType {
		DOWNLOAD, INSTALL, LAUNCH, SYSTEM_INSTALL
	}

	void click(final String packageName, final int versionCode, final ClickType clickType) throws Exception;

	void onResume() throws Exception;

	void onPause() throws Exception;

}
