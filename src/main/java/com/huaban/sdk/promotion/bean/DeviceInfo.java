/*
 * Device description that adds screen, density, brand, model, memory and storage fields to the app
 * fields inherited from AbsAppInfo. Each setter declared here returns this typed as DeviceInfo,
 * while the inherited setters return AbsAppInfo. In a chain, call the DeviceInfo setters first,
 * because after a call such as setVersionName the chain is typed AbsAppInfo and needs a cast to
 * continue.
 */
package com.huaban.sdk.promotion.bean;

/**
 * 描述:设备信息描述类<br/>
 */
public class DeviceInfo extends AbsAppInfo {

	/** sdk 版本 */
	private int _sdkVersion;

	/** 宽度 */
	private int _width;

	/** 高度 */
	private int _height;

	/** 对应的dpi */
	private int _densityDpi;

	/** 品牌 */
	private String _brand;

	/** 设备型号 */
	private String _model;

	private String _meNumber;

	private String _msNumber;

	/** 内存大小 */
	private int _ramSize;

	/** 存储空间大小 */
	private int _romSize;

	/** 计算的屏幕宽度值 */
	private int _desiredWidth;

	/** 计算的屏幕高度值 */
	private int _desiredHeight;

	public int getSdkVersion() {
		return _sdkVersion;
	}

	public DeviceInfo setSdkVersion(int sdkVersion) {
		this._sdkVersion = sdkVersion;
		return this;
	}

	public int getWidth() {
		return _width;
	}

	public DeviceInfo setWidth(int width) {
		this._width = width;
		return this;
	}

	public int getHeight() {
		return _height;
	}

	public DeviceInfo setHeight(int height) {
		this._height = height;
		return this;
	}

	public int getDensityDpi() {
		return _densityDpi;
	}

	public DeviceInfo setDensityDpi(int densityDpi) {
		this._densityDpi = densityDpi;
		return this;
	}

	public String getBrand() {
		return _brand;
	}

	public DeviceInfo setBrand(String brand) {
		this._brand = brand;
		return this;
	}

	public String getModel() {
		return _model;
	}

	public DeviceInfo setModel(String model) {
		this._model = model;
		return this;
	}

	public String getMeNumber() {
		return _meNumber;
	}

	public DeviceInfo setMeNumber(String meNumber) {
		this._meNumber = meNumber;
		return this;
	}

	public String getMsNumber() {
		return _msNumber;
	}

	public DeviceInfo setMsNumber(String msNumber) {
		this._msNumber = msNumber;
		return this;
	}

	public int getRamSize() {
		return _ramSize;
	}

	public DeviceInfo setRamSize(int ramSize) {
		this._ramSize = ramSize;
		return this;
	}

	public int getRomSize() {
		return _romSize;
	}

	public DeviceInfo setRomSize(int romSize) {
		this._romSize = romSize;
		return this;
	}

	/**
	 * Returns the stored value as is, because nothing in this class computes it. It stays 0 until
	 * a caller sets it, and it is independent of the raw width.
	 */
	public int getDesiredWidth() {
		return _desiredWidth;
	}

	public DeviceInfo setDesiredWidth(int desiredWidth) {
		this._desiredWidth = desiredWidth;
		return this;
	}

	/**
	 * Like the desired width, it is only stored here and never derived from the raw height.
	 */
	public int getDesiredHeight() {
		return _desiredHeight;
	}

	public DeviceInfo setDesiredHeight(int desiredHeight) {
		this._desiredHeight = desiredHeight;
		return this;
	}

}
