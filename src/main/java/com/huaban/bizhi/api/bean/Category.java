/*
 * Holds one category entry as a JSON bean. fastjson maps the keys categoryId, thumbUrl and title
 * through the annotated getters and setters onto the three private fields. Each setter returns the
 * same instance so calls can be chained. toString prints all three fields for logging.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Category {
	
	@JSONField(name="categoryId")
	public String getCategoryId() {
		return _categoryId;
	}
	@JSONField(name="categoryId")
	public Category setCategoryId(final String categoryId) {
		this._categoryId = categoryId;
		return this;
	}
	@JSONField(name="thumbUrl")
	public String getThumbUrl() {
		return _thumbUrl;
	}
	@JSONField(name="thumbUrl")
	public Category setThumbUrl(final String thumbUrl) {
		this._thumbUrl = thumbUrl;
		return this;
	}
	@JSONField(name="title")
	public String getTitle() {
		return _title;
	}
	@JSONField(name="title")
	public Category setTitle(final String title) {
		this._title = title;
		return this;
	}
	
	@Override
	public String toString() {
		return "Category [categoryId=" + _categoryId + ", thumbUrl="
				+ _thumbUrl + ", title=" + _title + "]";
	}
	
	private String _categoryId;
	private String _thumbUrl;
	private String _title;
}
