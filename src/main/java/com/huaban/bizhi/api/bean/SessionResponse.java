/*
 * Carries the result of a session request: a session string, a share URL and a search flag. Each
 * is mapped to its JSON key by @JSONField on the getter and setter, and setters return this for
 * chaining.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SessionResponse {

	public SessionResponse() {

	}

	@JSONField(name = "session")
	public String getSession() {
		return this._session;
	}

	@JSONField(name = "session")
	public SessionResponse setSession(final String session) {
		this._session = session;
		return this;
	}

	@JSONField(name = "shareUrl")
	public String getShareUrl() {
		return this._shareUrl;
	}

	@JSONField(name = "shareUrl")
	public SessionResponse setShareUrl(final String shareUrl) {
		this._shareUrl = shareUrl;
		return this;
	}

	/**
	 * Boxed Boolean, so a reply without "canSearch" leaves null, which callers must tell apart
	 * from false.
	 */
	@JSONField(name = "canSearch")
	public Boolean getCanSearch() {
		return this._canSearch;
	}

	@JSONField(name = "canSearch")
	public SessionResponse setCanSearch(final Boolean canSearch) {
		this._canSearch = canSearch;
		return this;
	}

	private String _session;
	private String _shareUrl;
	private Boolean _canSearch;
	
	@Override
	public String toString() {
		return "SessionResponse [_session=" + _session + ", _shareUrl="
				+ _shareUrl + ", _canSearch=" + _canSearch + "]";
	}

	
}
