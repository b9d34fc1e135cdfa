/*
 * Result of a logo image call, holding a file URL and a version under their JSON keys. setVersion
 * returns the instance for chaining, while setFileUrl returns void, so the URL must be set in its
 * own statement.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LogoImageResponse {

	private String _fileUrl;
	private String _version;
	
	@JSONField(name="fileUrl")
	public String getFileUrl() {
		return _fileUrl;
	}
	
	@JSONField(name="fileUrl")
	public void setFileUrl(final String fileUrl) {
		this._fileUrl = fileUrl;
	}

	@JSONField(name="version")
	public String getVersion() {
		return _version;
	}
	
	@JSONField(name="version")
	public LogoImageResponse setVersion(final String version) {
		this._version = version;
		return this;
	}

	@Override
	public String toString() {
		return "LogoImageResponse [_fileUrl=" + _fileUrl + ", _version="
				+ _version + "]";
	}
}
