/*
 * Describes one pin as exchanged in JSON. It holds the id, three image URLs with a width and
 * height for each, a description, like and download counts, and promotion fields. Every setter
 * except setPromotionDownload returns the instance, so a pin can be built in one chain. Identity
 * rests on the pin id alone. Two pins with the same id but different URLs or counts compare equal
 * and collapse into a single entry in a hash-based set.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Pin {
	
	/**
	 * The JSON key here is pin_id with an underscore, unlike the camelCase keys of every other
	 * property in this class.
	 */
	@JSONField(name="pin_id")
	public String getPinid() {
		return _pinid;
	}
	@JSONField(name="pin_id")
	public Pin setPinid(final String pinid) {
		this._pinid = pinid;
		return this;
	}
	
	@JSONField(name="thumbUrl")
	public String getThumbUrl() {
		return _thumbUrl;
	}
	@JSONField(name="thumbUrl")
	public Pin setThumbUrl(final String thumbUrl) {
		this._thumbUrl = thumbUrl;
		return this;
	}
	
	@JSONField(name="previewUrl")
	public String getPreviewUrl() {
		return _previewUrl;
	}
	@JSONField(name="previewUrl")
	public Pin setPreviewUrl(final String previewUrl) {
		this._previewUrl = previewUrl;
		return this;
	}
	
	@JSONField(name="pictureUrl")
	public String getPictureUrl() {
		return _pictureUrl;
	}
	@JSONField(name="pictureUrl")
	public Pin setPictureUrl(final String pictureUrl) {
		this._pictureUrl = pictureUrl;
		return this;
	}
	
	@JSONField(name="description")
	public String getDescription() {
		return _description;
	}
	@JSONField(name="description")
	public Pin setDescription(final String description) {
		this._description = description;
		return this;
	}
	
	@JSONField(name="likeCount")
	public int getLikeCount() {
		return _likeCount;
	}
	@JSONField(name="likeCount")
	public Pin setLikeCount(final int likeCount) {
		this._likeCount = likeCount;
		return this;
	}
	
	@JSONField(name="downCount")
	public int getDownCount() {
		return _downCount;
	}
	@JSONField(name="downCount")
	public Pin setDownCount(final int downCount) {
		this._downCount = downCount;
		return this;
	}
	
	@JSONField(name="thumbWidth")
	public int getThumbWidth() {
		return _thumbWidth;
	}
	@JSONField(name="thumbWidth")
	public Pin setThumbWidth(final int thumbWidth) {
		this._thumbWidth = thumbWidth;
		return this;
	}
	
	@JSONField(name="thumbHeight")
	public int getThumbHeight() {
		return _thumbHeight;
	}
	@JSONField(name="thumbHeight")
	public Pin setThumbHeight(final int thumbHeight) {
		this._thumbHeight = thumbHeight;
		return this;
	}
	
	@JSONField(name="previewWidth")
	public int getPreviewWidth() {
		return _previewWidth;
	}
	@JSONField(name="previewWidth")
	public Pin setPreviewWidth(final int previewWidth) {
		this._previewWidth = previewWidth;
		return this;
	}
	
	@JSONField(name="previewHeight")
	public int getPreviewHeight() {
		return _previewHeight;
	}
	@JSONField(name="previewHeight")
	public Pin setPreviewHeight(final int previewHeight) {
		this._previewHeight = previewHeight;
		return this;
	}
	
	@JSONField(name="pictureWidth")
	public int getPictureWidth() {
		return _pictureWidth;
	}
	@JSONField(name="pictureWidth")
	public Pin setPictureWidth(final int pictureWidth) {
		this._pictureWidth = pictureWidth;
		return this;
	}
	
	@JSONField(name="pictureHeight")
	public int getPictureHeight() {
		return _pictureHeight;
	}
	@JSONField(name="pictureHeight")
	public Pin setPictureHeight(final int pictureHeight) {
		this._pictureHeight = pictureHeight;
		return this;
	}
	
	/**
	 * The boolean getter uses the is prefix. The annotation fixes the JSON key as showDetail
	 * either way.
	 */
	@JSONField(name="showDetail")
	public boolean isShowDetail() {
		return _showDetail;
	}
	@JSONField(name="showDetail")
	public Pin setShowDetail(final boolean showDetail) {
		this._showDetail = showDetail;
		return this;
	}
	@JSONField(name="promotionUrl")
	public String getPromotionUrl() {
		return _promotionUrl;
	}
	@JSONField(name="promotionUrl")
	public Pin setPromotionUrl(final String promotionUrl) {
		this._promotionUrl = promotionUrl;
		return this;
	}
	/**
	 * Unlike showDetail, promotionDownload is a boxed Boolean. It stays null when the JSON omits
	 * it, so callers that unbox it must check for null first.
	 */
	@JSONField(name="promotionDownload")
	public Boolean getPromotionDownload() {
		return _promotionDownload;
	}
	@JSONField(name="promotionDownload")
	public void setPromotionDownload(final Boolean _promotionDownload) {
		this._promotionDownload = _promotionDownload;
	}
	
	@Override
	public String toString() {
		return "Pin [_pinid=" + _pinid + ", _thumbUrl=" + _thumbUrl
				+ ", _previewUrl=" + _previewUrl + ", _pictureUrl="
				+ _pictureUrl + ", _description=" + _description
				+ ", _likeCount=" + _likeCount + ", _downCount=" + _downCount
				+ ", _thumbWidth=" + _thumbWidth + ", _thumbHeight="
				+ _thumbHeight + ", _previewWidth=" + _previewWidth
				+ ", _previewHeight=" + _previewHeight + ", _pictureWidth="
				+ _pictureWidth + ", _pictureHeight=" + _pictureHeight
				+ ", promotionUrl=" + _promotionUrl + ", showDetail=" + _showDetail + ", promotionDownload=" + _promotionDownload + "]";
	}

	/**
	 * Hashes only the pin id, keeping hashCode consistent with equals. For example, a null id
	 * gives 31 * 1 + 0 = 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_pinid == null) ? 0 : _pinid.hashCode());
		return result;
	}

	/**
	 * Two pins are equal when they are of the same class and their ids are equal, and two null ids
	 * count as equal. Because getClass is compared rather than using instanceof, a subclass
	 * instance never equals a plain Pin.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Pin other = (Pin) obj;
		if (_pinid == null) {
			if (other._pinid != null)
				return false;
		} else if (!_pinid.equals(other._pinid))
			return false;
		return true;
	}

	/**
	 * Only _pinid takes part in equals and hashCode. Changing it while the pin sits in a
	 * hash-based collection leaves the entry under its old hash, where lookups no longer find it.
	 */
	private String _pinid;
	private String _thumbUrl;
	private String _previewUrl;
	private String _pictureUrl;
	private String _description;
	
	/**
	 * Counts and pixel sizes are primitive ints, so a key missing from the JSON leaves them at 0
	 * rather than null.
	 */
	private int _likeCount;
	private int _downCount;
	private int _thumbWidth;
	private int _thumbHeight;
	private int _previewWidth;
	private int _previewHeight;
	private int _pictureWidth;
	private int _pictureHeight;
	
	private String _promotionUrl;
	private boolean _showDetail;
	private Boolean _promotionDownload;
}
