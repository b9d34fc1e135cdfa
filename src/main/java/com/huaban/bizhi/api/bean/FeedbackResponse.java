/*
 * Package-private, deprecated bean with a single int respCode mapped to the JSON key respCode. It
 * reads 0 when the key is absent.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

@Deprecated
class FeedbackResponse {

	private int _respCode;
	
	@JSONField(name="respCode")
	public int getRespCode() {
		return _respCode;
	}

	@JSONField(name="respCode")
	public void setRespCode(final int respCode) {
		this._respCode = respCode;
	}
	
	@Override
	public String toString() {
		return "FeedbackResponse{_respCode="+_respCode+"}";
	}
}
