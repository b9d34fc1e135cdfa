/*
 * Holds one promotion row: the app fields the server sends (picture, promotion URL, package,
 * version), plus local state: download status, download id and saved file path. equals and
 * hashCode read only the package name. Two rows for the same package are therefore equal whatever
 * their other fields hold. A lookup in a collection with an object that carries only the package
 * finds the row.
 */
package com.huaban.sdk.promotion.bean;

/**
 * 描述: 列表中的一个推广应用, 带下载状态<br/>
 */
public class LocalPromotion {

    /**
     * A new instance has a null status until setAppStatus is called, because no field initializer
     * sets one.
     */
    public enum AppStatus {
        UNDOWNLOAD, DOWNLOADING, DOWNLOADED, INSTALLED
    }

    private String _pinid;
    private String _description;
    private String _pictureUrl;
    private int _pictureWidth;
    private int _pictureHeight;
    private String _promotionUrl;
    private String _appName;
    private String _appSize;
    private String _packageName;
    private String _versionName;
    private int _versionCode;
    private AppStatus _appStatus;
    private int _downloadId;
    private String _filePath;

    public String getPinid() {
        return _pinid;
    }

    public void setPinid(String pinid) {
        this._pinid = pinid;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        this._description = description;
    }

    public String getPictureUrl() {
        return _pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this._pictureUrl = pictureUrl;
    }

    public int getPictureWidth() {
        return _pictureWidth;
    }

    public void setPictureWidth(int pictureWidth) {
        this._pictureWidth = pictureWidth;
    }

    public int getPictureHeight() {
        return _pictureHeight;
    }

    public void setPictureHeight(int pictureHeight) {
        this._pictureHeight = pictureHeight;
    }

    public String getPromotionUrl() {
        return _promotionUrl;
    }

    public void setPromotionUrl(String promotionUrl) {
        this._promotionUrl = promotionUrl;
    }

    public String getAppName() {
        return _appName;
    }

    public void setAppName(String appName) {
        this._appName = appName;
    }

    public String getAppSize() {
        return _appSize;
    }

    public void setAppSize(String appSize) {
        this._appSize = appSize;
    }

    public String getPackageName() {
        return _packageName;
    }

    /**
     * Changing the package of a row that is already in a hashed collection changes its hash, so
     * the collection can no longer find the row under the new value.
     */
    public void setPackageName(String packageName) {
        this._packageName = packageName;
    }

    public String getVersionName() {
        return _versionName;
    }

    public void setVersionName(String versionName) {
        this._versionName = versionName;
    }

    public int getVersionCode() {
        return _versionCode;
    }

    public void setVersionCode(int versionCode) {
        this._versionCode = versionCode;
    }

    public AppStatus getAppStatus() {
        return _appStatus;
    }

    /**
     * The status takes no part in equals or hashCode, so a row kept in a HashSet or HashMap can
     * change status without being lost.
     */
    public void setAppStatus(AppStatus appStatus) {
        this._appStatus = appStatus;
    }

    public int getDownloadId() {
        return _downloadId;
    }

    public void setDownloadId(int downloadId) {
        this._downloadId = downloadId;
    }

    public String getFilePath() {
        return _filePath;
    }

    public void setFilePath(String filePath) {
        this._filePath = filePath;
    }

    /**
     * A row is found by its package alone: a package broadcast carries nothing else.
     */
    @Override
    public int hashCode() {
        // A null package hashes to 0, which keeps this consistent with equals, where two null
        // packages are equal.
        return (_packageName == null) ? 0 : _packageName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final String other = ((LocalPromotion) obj)._packageName;
        // For example, two rows with package "a" are equal even if one is DOWNLOADING and the
        // other INSTALLED, and two rows with a null package are also equal.
        return _packageName == null ? other == null : _packageName.equals(other);
    }

}
