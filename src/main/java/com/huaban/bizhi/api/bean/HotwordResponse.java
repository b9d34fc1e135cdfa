/*
 * Result of a hot-word call: an int respCode, a version string and the array of words under the
 * key hotWords. The array is stored and handed back by reference exactly as given. toString uses
 * Arrays.toString, so the words print one by one, or null when unset.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class HotwordResponse {

	private int _respCode;
	private String _version;
	private String[] _hotWords;
	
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
	
	@JSONField(name="hotWords")
	public String[] getHotWords() {
		return _hotWords;
	}

	@JSONField(name="hotWords")
	public void setHotWords(final String[] hotWords) {
		this._hotWords = hotWords;
	}
	
	@Override
	public String toString() {
		return "HotwordResponse{_respCode="+_respCode+",_version="+_version+",_hotWords="+Arrays.toString(_hotWords) + "}";
	}
}
