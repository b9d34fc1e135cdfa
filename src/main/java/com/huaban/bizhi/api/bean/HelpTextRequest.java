/*
 * POST request bean, marked through AnnotationWrapper(POST.class), carrying a version and a
 * session under the JSON keys of the same names. Neither field has a QueryParam binding, so both
 * are filled only through the JSON mapping.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import javax.ws.rs.POST;

import org.jocean.idiom.AnnotationWrapper;

@AnnotationWrapper(POST.class)
public class HelpTextRequest {

	private String _version;
	private String _session;
	
	@JSONField(name="version")
	public String getVersion() {
		return _version;
	}

	@JSONField(name="version")
	public void setVersion(final String appVersion) {
		this._version = appVersion;
	}

	@JSONField(name="session")	
	public String getSession() {
		return _session;
	}

	@JSONField(name="session")
	public void setSession(final String session) {
		this._session = session;
	}
	
	@Override
	public String toString() {
		return "HelpTextRequest{_version="+_version+",_session="+_session+"}";
	}
}
