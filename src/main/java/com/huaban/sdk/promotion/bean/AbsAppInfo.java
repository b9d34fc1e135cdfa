/*
 * Abstract base holding an app's version name, version code, package name and channel name, with
 * setters that return this for chaining.
 */
package com.huaban.sdk.promotion.bean;

/**
 * 描述: 应用信息<br/>
 */
public abstract class AbsAppInfo {

	/** 应用版本名称 */
	private String _versionName;

	/** 应用版本号 */
	private int _versionCode;

	/** 应用包名 */
	private String _packageName;

	/** 渠道名称信息 */
	private String _channelName;

	public String getVersionName() {
		return _versionName;
	}

	/**
	 * Setters return AbsAppInfo, so a chain started on a subclass loses the subclass type after
	 * the first inherited setter.
	 */
	public AbsAppInfo setVersionName(String versionName) {
		this._versionName = versionName;
		return this;
	}

	public int getVersionCode() {
		return _versionCode;
	}

	public AbsAppInfo setVersionCode(int versionCode) {
		this._versionCode = versionCode;
		return this;
	}

	public String getPackageName() {
		return _packageName;
	}

	public AbsAppInfo setPackageName(String packageName) {
		this._packageName = packageName;
		return this;
	}

	public String getChannelName() {
		return _channelName;
	}

	public AbsAppInfo setChannelName(String channelName) {
		this._channelName = channelName;
		return this;
	}

}
