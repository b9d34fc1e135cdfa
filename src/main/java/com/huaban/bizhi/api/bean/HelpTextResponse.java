/*
 * Result of a help-text call: an int respCode, a version string and the text itself, each bound to
 * the JSON key of its own name. respCode is primitive, so it reads 0 when absent. version and text
 * stay null. toString prints all three.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class HelpTextResponse {

	private int _respCode;
	private String _version;
	private String _text;
	
	@JSONField(name="respCode")
	public int getRespCode() {
		return _respCode;
	}

	@JSONField(name="respCode")
	public void setRespCode(final int respCode) {
		this._respCode = respCode;
	}

	@JSONField(name="version")
	public String getVersion() {
		return _version;
	}

	@JSONField(name="version")
	public void setVersion(final String version) {
		this._version = version;
	}
	
	@JSONField(name="text")
	public String getText() {
		return _text;
	}

	@JSONField(name="text")
	public void setText(final String text) {
		this._text = text;
	}
	
	@Override
	public String toString() {
		return "HelpTextResponse{_respCode="+_respCode+",_version="+_version+",_text="+_text+"}";
	}
}
