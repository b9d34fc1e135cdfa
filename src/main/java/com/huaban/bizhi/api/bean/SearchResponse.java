/*
 * Result of a search: a success flag, the page of pins, a total count and a target. succeed is
 * primitive and defaults to false. pinsTotalCount and target are boxed, so they stay null until
 * set. Setters chain.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class SearchResponse {
	
	@JSONField(name="succeed")
	public boolean getSucceed() {
		return _succeed;
	}
	@JSONField(name="succeed")
	public SearchResponse setSucceed(final boolean succeed) {
		this._succeed = succeed;
		return this;
	}
	@JSONField(name="pins")
	public Pin[] getPins() {
		return _pins;
	}
	@JSONField(name="pins")
	public SearchResponse setPins(final Pin[] pins) {
		this._pins = pins;
		return this;
	}
	@JSONField(name="pinsTotalCount")
	public Integer getPinsTotalCount() {
		return _pinsTotalCount;
	}
	@JSONField(name="pinsTotalCount")
	public SearchResponse setPinsTotalCount(final Integer pinsTotalCount) {
		this._pinsTotalCount = pinsTotalCount;
		return this;
	}
	@JSONField(name="target")
	public Integer getTarget() {
		return _target;
	}
	/**
	 * setTarget accepts a primitive int, while setPinsTotalCount takes an Integer. Of the two,
	 * only the total count can be set back to null.
	 */
	@JSONField(name="target")
	public SearchResponse setTarget(final int target) {
		this._target = target;
		return this;
	}
	
	@Override
	public String toString() {
		// Arrays.toString calls Pin.toString on each element, so this line grows with the size of
		// the page.
		return "SearchResponse{succeed="+_succeed+",pins="+Arrays.toString(_pins)+",pinsTotalCount="+_pinsTotalCount+",target="+_target+"}";
	}
	
	private boolean _succeed;
	private Pin[] _pins;
	private Integer _pinsTotalCount;
	private Integer _target;
}
