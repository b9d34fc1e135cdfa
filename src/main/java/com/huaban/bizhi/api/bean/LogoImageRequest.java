/*
 * POST request for a logo image. It extends TerminalProperty, parameterized with its own type, and
 * adds a version and a session. Both are bound as query parameters and as JSON keys. No toString
 * is declared here, so the inherited one is used.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import javax.ws.rs.POST;
import javax.ws.rs.QueryParam;

import org.jocean.idiom.AnnotationWrapper;

@AnnotationWrapper(POST.class)
public class LogoImageRequest extends TerminalProperty<LogoImageRequest>{
	
	@QueryParam("version")
	private String _version;
	@QueryParam("session")
	private String _session;
	
	@JSONField(name="version")
	public String getVersion() {
		return _version;
	}
	
	@JSONField(name="version")
	public LogoImageRequest setVersion(final String version) {
		this._version = version;
		return this;
	}
	
	@JSONField(name="session")
	public String getSession() {
		return _session;
	}
	
	@JSONField(name="session")
	public LogoImageRequest setSession(String session) {
		this._session = session;
		return this;
	}
	
	
}
