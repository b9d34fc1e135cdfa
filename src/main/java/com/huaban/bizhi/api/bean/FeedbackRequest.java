/*
 * Package-private, deprecated bean holding a feedback message, a contact string and a session,
 * each mapped to the JSON key of the same name. Unlike the other request beans, it carries no
 * AnnotationWrapper. Its setters return void, so they do not chain.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

@Deprecated
class FeedbackRequest {
	
	private String _message;
	private String _contact;
	private String _session;
	
	@JSONField(name="message")
	public String getMessage() {
		return _message;
	}
	
	@JSONField(name="message")
	public void setMessage(final String message) {
		this._message = message;
	}
	
	@JSONField(name="contact")	
	public String getContact() {
		return _contact;
	}
	
	@JSONField(name="contact")
	public void setContact(final String contact) {
		this._contact = contact;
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
		return "FeedbackRequest{_message="+_message+",_contact="+_contact+",_session="+_session+"}";
	}
}
