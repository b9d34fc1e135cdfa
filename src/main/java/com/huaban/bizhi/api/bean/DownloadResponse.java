/*
 * Result of a download call: the pin id it refers to and an int under newCount, which stays 0 when
 * the JSON omits it. Unlike the request beans, the setters return void and cannot be chained.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class DownloadResponse {

	private String _pinid;
	private int _newCount;
	
	@JSONField(name="pinid")
	public String getPinid() {
		return _pinid;
	}

	@JSONField(name="pinid")
	public void setPinid(final String pinid) {
		this._pinid = pinid;
	}

	@JSONField(name="newCount")
	public int getNewCount() {
		return _newCount;
	}

	@JSONField(name="newCount")
	public void setNewCount(final int newCount) {
		this._newCount = newCount;
	}
	
	@Override
	public String toString() {
		return "DownloadResponse{_pinid="+_pinid+",_newCount="+_newCount+"}";
	}
}
