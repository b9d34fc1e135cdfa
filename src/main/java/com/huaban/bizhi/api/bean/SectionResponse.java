/*
 * Holds a section's reply: an array of pins plus two category IDs. Each is bound to a fixed JSON
 * key through @JSONField on its getter and setter, and setters return this for chaining.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class SectionResponse {

	public SectionResponse() {

	}

	@JSONField(name = "pins")
	public Pin[] getPins() {
		return this._pins;
	}

	@JSONField(name = "pins")
	public SectionResponse setPins(final Pin[] pins) {
		this._pins = pins;
		return this;
	}

	@JSONField(name = "cateIdForMax")
	public String getCateIdForMax() {
		return this._cateIdForMax;
	}

	/**
	 * The annotation supplies the key cateIdForMax, so the JSON binding does not depend on how
	 * this method is spelled.
	 */
	@JSONField(name = "cateIdForMax")
	public SectionResponse setcCateIdForMax(final String cateIdForMax) {
		this._cateIdForMax = cateIdForMax;
		return this;
	}

	@JSONField(name = "cateIdForSince")
	public String getCateIdForSince() {
		return this._cateIdForSince;
	}

	@JSONField(name = "cateIdForSince")
	public SectionResponse setCateIdForSince(final String cateIdForSince) {
		this._cateIdForSince = cateIdForSince;
		return this;
	}

	private Pin[] _pins;
	private String _cateIdForMax;
	private String _cateIdForSince;
	
	@Override
	public String toString() {
		// Arrays.toString prints each pin, and prints "null" when no array was set.
		return "SectionResponse [_pins=" + Arrays.toString(_pins)
				+ ", _cateIdForMax=" + _cateIdForMax + ", _cateIdForSince="
				+ _cateIdForSince + "]";
	}
}
