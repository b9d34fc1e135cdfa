/*
 * Describes one topic: an ID, a thumbnail URL, a description, a date and a title, all kept as
 * strings. Each is mapped to its JSON key by @JSONField on both getter and setter. Setters return
 * this, so a topic can be built in one chained expression, and TopicResponse carries an array of
 * these.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Topic {

	public Topic() {
	}

	@JSONField(name = "topicId")
	public String getTopicId() {
		return this._topicId;
	}

	@JSONField(name = "topicId")
	public Topic setTopicId(final String topicId) {
		this._topicId = topicId;
		return this;
	}

	@JSONField(name = "thumbUrl")
	public String getThumbUrl() {
		return this._thumbUrl;
	}

	@JSONField(name = "thumbUrl")
	public Topic setThumbUrl(final String thumbUrl) {
		this._thumbUrl = thumbUrl;
		return this;
	}

	@JSONField(name = "description")
	public String getDescription() {
		return this._description;
	}

	@JSONField(name = "description")
	public Topic setDescription(final String description) {
		this._description = description;
		return this;
	}

	/**
	 * The date stays the string received; no format is parsed or checked here.
	 */
	@JSONField(name = "date")
	public String getDate() {
		return this._date;
	}

	@JSONField(name = "date")
	public Topic setDate(final String date) {
		this._date = date;
		return this;
	}

	@JSONField(name = "title")
	public String getTitle() {
		return this._title;
	}

	@JSONField(name = "title")
	public Topic setTitle(final String title) {
		this._title = title;
		return this;
	}

	private String _topicId;
	private String _thumbUrl;
	private String _description;
	private String _date;
	private String _title;

	@Override
	public String toString() {
		return "Topic [_topicId=" + _topicId + ", _thumbUrl=" + _thumbUrl
				+ ", _description=" + _description + ", _date=" + _date
				+ ", _title=" + _title + "]";
	}
	
	
}
