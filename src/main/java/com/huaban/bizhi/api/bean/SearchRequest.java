/*
 * POST search request that extends TerminalProperty, parameterized with its own type. It adds a
 * keyword, a session, a start position and a page length. All four are bound both as query
 * parameters and as JSON keys. pos and len are boxed Integers, so either stays null when it is not
 * supplied.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import javax.ws.rs.POST;
import javax.ws.rs.QueryParam;

import org.jocean.idiom.AnnotationWrapper;

@AnnotationWrapper(POST.class)
public class SearchRequest extends TerminalProperty<SearchRequest> {
	
	@QueryParam("keyword")
	private String _keyword;
	@QueryParam("session")
	private String _session;
	@QueryParam("pos")
	private Integer _pos;
	@QueryParam("len")
	private Integer _len;
	
	@JSONField(name="keyword")
	public String getKeyword() {
		return _keyword;
	}
	
	@JSONField(name="keyword")
	public SearchRequest setKeyword(final String keyword) {
		this._keyword = keyword;
		return this;
	}

	@JSONField(name="session")	
	public String getSession() {
		return _session;
	}

	@JSONField(name="session")
	public SearchRequest setSession(final String session) {
		this._session = session;
		return this;
	}
	
	/**
	 * The JSON key is pos while the accessors use the name Position. The getter returns a nullable
	 * Integer, but the setter takes an int, so it can never store null.
	 */
	@JSONField(name="pos")	
	public Integer getPosition() {
		return _pos;
	}

	@JSONField(name="pos")
	public SearchRequest setPosition(final int position) {
		this._pos = position;
		return this;
	}
	
	@JSONField(name="len")	
	public Integer getLength() {
		return _len;
	}

	/**
	 * The int argument is autoboxed into _len in the same way setPosition fills _pos. The page
	 * length cannot be cleared back to null through this setter.
	 */
	@JSONField(name="len")
	public SearchRequest setLength(final int length) {
		this._len = length;
		return this;
	}
	
	@Override
	public String toString() {
		// The parent's toString is appended after a comma, following this class's four fields.
		return "SearchRequest[keyword="+_keyword+",session="+_session+",pos="+_pos+",len="+_len+"]," + super.toString();
	}
}
