/*
 * Carries the pin id and session of a download call. AnnotationWrapper(POST.class) marks it as a
 * POST request, and each setter returns the instance for chaining.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import javax.ws.rs.POST;
import javax.ws.rs.QueryParam;

import org.jocean.idiom.AnnotationWrapper;

@AnnotationWrapper(POST.class)
public class DownloadRequest {
	
	/**
	 * pinid is bound both as a query parameter and as the JSON key pinid. The session below has
	 * only its JSON mapping and no QueryParam.
	 */
	@QueryParam("pinid")
	private String _pinid;
	
	private String _session;
	
	@JSONField(name="pinid")
	public String getPinid() {
		return _pinid;
	}

	@JSONField(name="pinid")
	public DownloadRequest setPinid(final String pinid) {
		this._pinid = pinid;
		return this;
	}

	@JSONField(name="session")	
	public String getSession() {
		return _session;
	}

	@JSONField(name="session")
	public DownloadRequest setSession(final String session) {
		this._session = session;
		return this;
	}

	@Override
	public String toString() {
		return "DownloadRequest{_pinid=" + _pinid + ",_session=" + _session + "}";
	}
}
