/*
 * Wraps an array of Series under the JSON key "series". The array is null until set, and toString
 * prints it through Arrays.toString.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class SeriesResponse {
	public SeriesResponse() {
	}

	@JSONField(name = "series")
	public Series[] getSeries() {
		return _series;
	}

	@JSONField(name = "series")
	public SeriesResponse setSeries(Series[] series) {
		this._series = series;
		return this;
	}

	private Series[] _series;

	@Override
	public String toString() {
		return "SeriesResponse{" + "_series=" + Arrays.toString(_series) + '}';
	}
}
