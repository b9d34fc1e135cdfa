/*
 * POST request for hot words. It extends TerminalProperty, parameterized with its own type, and
 * adds a version and a session under their JSON keys. The setters declared here return
 * HotwordRequest so they chain.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import javax.ws.rs.POST;

import org.jocean.idiom.AnnotationWrapper;

@AnnotationWrapper(POST.class)
public class HotwordRequest extends TerminalProperty<HotwordRequest> {

	private String _version;
	private String _session;
	
	@JSONField(name="version")
	public String getVersion() {
		return _version;
	}

	@JSONField(name="version")
	public HotwordRequest setVersion(final String version) {
		this._version = version;
		return this;
	}

	@JSONField(name="session")	
	public String getSession() {
		return _session;
	}

	@JSONField(name="session")
	public HotwordRequest setSession(final String session) {
		this._session = session;
		return this;
	}
	
	@Override
	public String toString() {
		// The parent's toString is appended right after the closing brace, with no separator
		// between the two parts.
		return "HotwordRequest{_version="+_version+",_session="+_session+"}"+super.toString();
	}
}
