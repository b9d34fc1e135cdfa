/*
 * Holds one series: an identifier, a colour, month, date and title strings, and the pins in it.
 * Each is bound to the JSON key named in @JSONField on its getter and setter. Setters return this
 * so a series can be filled in one chained expression.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class Series {

	public Series() {
	}

	@JSONField(name = "seriId")
	public String getSeriId() {
		return this.seriId;
	}

	@JSONField(name = "seriId")
	public Series setSeriId(final String seriId) {
		this.seriId = seriId;
		return this;
	}
	
	/**
	 * Primitive int, so a series whose JSON lacks "color" reads back as 0 rather than null.
	 */
	@JSONField(name = "color")
	public int getColor() {
		return this.color;
	}

	@JSONField(name = "color")
	public Series setColor(final int color) {
		this.color = color;
		return this;
	}
	
	/**
	 * Month and date are kept as the strings received; nothing here parses or checks them.
	 */
	@JSONField(name = "month")
	public String getMonth() {
		return this.month;
	}

	@JSONField(name = "month")
	public Series setMonth(final String month) {
		this.month = month;
		return this;
	}
	
	@JSONField(name = "date")
	public String getDate() {
		return this.date;
	}

	@JSONField(name = "date")
	public Series setDate(final String date) {
		this.date = date;
		return this;
	}
	
	@JSONField(name = "title")
	public String getTitle() {
		return this.title;
	}

	@JSONField(name = "title")
	public Series setTitle(final String title) {
		this.title = title;
		return this;
	}
	
	@JSONField(name = "pins")
	public Pin[] getPins() {
		return this.pins;
	}

	@JSONField(name = "pins")
	public Series setPins(final Pin[] pins) {
		this.pins = pins;
		return this;
	}

	
	@Override
	public String toString() {
		// Pins are printed element by element through Arrays.toString, which also handles a null
		// array.
		return "Series [seriId=" + seriId + ", color=" + color + ", month="
				+ month + ", date=" + date + ", title=" + title + ", pins="
				+ Arrays.toString(pins) + "]";
	}
	
	private String seriId;
	private int color;
	private String month;
	private String date;
	private String title;
	private Pin[] pins;
}
