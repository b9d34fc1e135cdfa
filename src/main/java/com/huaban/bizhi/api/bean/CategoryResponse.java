/*
 * Wraps the list of categories read from or written to the JSON key categorys. The array is stored
 * as given. toString renders it with Arrays.toString, which prints null when no array was set.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class CategoryResponse {
	
	@JSONField(name="categorys")
	public Category[] getCategorys() {
		return _categorys;
	}
	@JSONField(name="categorys")
	public CategoryResponse setCategorys(final Category[] categorys) {
		this._categorys = categorys;
		return this;
	}
	
	private Category[] _categorys;

	@Override
	public String toString() {
		return "CategoryResponse{_categorys=" + Arrays.toString(_categorys) + "}";
	}
	
}
