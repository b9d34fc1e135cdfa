/*
 * Bean for one promoted app (picture, link, name, size, package and version), whose getter and
 * setter pairs fastjson maps to JSON keys. Only pin_id differs from its property name. Equality
 * and hashing use the pin id alone, so two promotions with the same pin id are equal even if every
 * other field differs, and a set keeps just one of them.
 */
package com.huaban.sdk.api.promotion.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Promotion {
    private String _pinid;
    private String _description;
    
    private String _pictureUrl;
    /**
     * The picture dimensions are primitive ints, so they read as 0 when the JSON omits them.
     */
    private int _pictureWidth;
    private int _pictureHeight;
    
    private String _promotionUrl;
    private String _appName;
    private String _appSize;

    private String _packageName;
    private String _versionName;
    /**
     * Also a primitive int that defaults to 0 when absent, unlike the version name, which stays
     * null.
     */
    private int _versionCode;

    @JSONField(name = "pin_id")
    public String getPinid() {
        return _pinid;
    }

    @JSONField(name = "pin_id")
    public void setPinid(String pinid) {
        this._pinid = pinid;
    }

    @JSONField(name = "pictureUrl")
    public String getPictureUrl() {
        return _pictureUrl;
    }

    @JSONField(name = "pictureUrl")
    public void setPictureUrl(String pictureUrl) {
        this._pictureUrl = pictureUrl;
    }

    @JSONField(name = "pictureWidth")
    public int getPictureWidth() {
        return _pictureWidth;
    }

    @JSONField(name = "pictureWidth")
    public void setPictureWidth(int pictureWidth) {
        this._pictureWidth = pictureWidth;
    }

    @JSONField(name = "pictureHeight")
    public int getPictureHeight() {
        return _pictureHeight;
    }

    @JSONField(name = "pictureHeight")
    public void setPictureHeight(int pictureHeight) {
        this._pictureHeight = pictureHeight;
    }

    @JSONField(name = "promotionUrl")
    public String getPromotionUrl() {
        return _promotionUrl;
    }

    @JSONField(name = "promotionUrl")
    public void setPromotionUrl(String url) {
        this._promotionUrl = url;
    }

    @JSONField(name = "appName")
    public String getAppName() {
        return _appName;
    }

    @JSONField(name = "appName")
    public void setAppName(String appName) {
        this._appName = appName;
    }

    @JSONField(name = "appSize")
    public String getAppSize() {
        return _appSize;
    }

    @JSONField(name = "appSize")
    public void setAppSize(String appSize) {
        this._appSize = appSize;
    }

    @JSONField(name = "description")
    public String getDescription() {
        return _description;
    }

    @JSONField(name = "description")
    public void setDescription(String description) {
        this._description = description;
    }

    @JSONField(name = "packageName")
    public String getPackageName() {
        return _packageName;
    }

    @JSONField(name = "packageName")
    public void setPackageName(String packageName) {
        this._packageName = packageName;
    }

    @JSONField(name = "versionName")
    public String getVersionName() {
        return _versionName;
    }

    @JSONField(name = "versionName")
    public void setVersionName(String versionName) {
        this._versionName = versionName;
    }

    @JSONField(name = "versionCode")
    public int getVersionCode() {
        return _versionCode;
    }

    @JSONField(name = "versionCode")
    public void setVersionCode(int versionCode) {
        this._versionCode = versionCode;
    }

    @Override
    public String toString() {
        // Lists every field, with description placed last even though it is declared second.
        return "Promotion [_pinid=" + _pinid + ", _pictureUrl=" + _pictureUrl
                + ", _pictureWidth=" + _pictureWidth + ", _pictureHeight="
                + _pictureHeight + ", _promotionUrl=" + _promotionUrl + ", _appName="
                + _appName + ", _appSize=" + _appSize + ", _packageName="
                + _packageName + ", _versionName=" + _versionName + ", _versionCode="
                + _versionCode + ", _description=" + _description + "]";
    }

    @Override
    public int hashCode() {
        // Hashes only _pinid to stay consistent with equals; a null pin id gives 31 * 1 + 0 = 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_pinid == null) ? 0 : _pinid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            // Compares exact runtime classes rather than using instanceof, so a subclass instance
            // never equals a plain Promotion.
            return false;
        } else {
            Promotion other = (Promotion) obj;
            // Two null pin ids count as equal, so all promotions without a pin id are equal to
            // each other.
            if (_pinid == null) {
                if (other._pinid != null) {
                    return false;
                }
            } else if (!_pinid.equals(other._pinid)) {
                return false;
            }
        }
        return true;
    }

}
