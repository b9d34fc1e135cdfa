/*
 * Base for requests that describe the calling device: screen size and desired size, density,
 * channel, version code, package name, brand, model, meNumber, msNumber, RAM and ROM size, and SDK
 * version code. Each property is reachable two ways: as a JSON key named by Constants on its
 * getter and setter, and as a query parameter named on its field. Subclasses pass themselves as
 * REQ, as SectionRequest and SessionRequest do, and add their own fields. All values are boxed, so
 * an unset property is null rather than zero.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import javax.ws.rs.QueryParam;

public abstract class TerminalProperty<REQ extends TerminalProperty<?>> {
	// for fastjson
    public abstract static class Constants {
    	public final static String KEY_DESIREDWIDTH = "desiredWidth";
    	public final static String KEY_DESIREDHEIGHT = "desiredHeight";
    	public final static String KEY_SCREENWIDTH = "screenWidth";
    	public final static String KEY_SCREENHEIGHT = "screenHeight";
    	public final static String KEY_DENSITYDPI = "densityDpi";
    	public final static String KEY_CHANNEL = "channel";
    	public final static String KEY_VERSIONCODE = "versionCode";
    	public final static String KEY_PACKAGENAME = "packageName";
    	public final static String KEY_BRAND = "brand";
    	public final static String KEY_MODEL = "model";
    	public final static String KEY_MENUMBER = "meNumber";
    	public final static String KEY_MSNUMBER = "msNumber";
    	public final static String KEY_RAMSIZE = "ramSize";
    	public final static String KEY_ROMSIZE = "romSize";
    	public final static String KEY_SDKVERCODE = "sdkVerCode";
    }
    
	public TerminalProperty() {

	}
	
	/**
	 * Getter and setter carry the same key, so an object written to JSON reads back into the same
	 * field. If one side's key changes, the other must change with it.
	 */
	@JSONField(name = Constants.KEY_SCREENWIDTH)
    public Integer getScreenWidth() {
		return this._screenWidth;
	}
    
    @JSONField(name = Constants.KEY_SCREENWIDTH)
	public void setScreenWidth(Integer screenWidth) {
		this._screenWidth = screenWidth;
	}
	
    @JSONField(name = Constants.KEY_SCREENHEIGHT)
	public Integer getScreenHeight() {
		return this._screenHeight;
	}
	
    @JSONField(name = Constants.KEY_SCREENHEIGHT)
	public void setScreenHeight(Integer screenHeight) {
		this._screenHeight = screenHeight;
	}
	
   @JSONField(name = Constants.KEY_DENSITYDPI)
	public Integer getDensityDpi() {
		return this._densityDpi;
	}
	
    @JSONField(name = Constants.KEY_DENSITYDPI)
	public void setDensityDpi(Integer densityDpi) {
		this._densityDpi = densityDpi;
	}
	
    @JSONField(name = Constants.KEY_CHANNEL)
	public String getChannel() {
		return this._channel;
	}
	
   @JSONField(name = Constants.KEY_CHANNEL) 
	public void setChannel(String channel) {
		this._channel = channel;
	}
	
		
   @JSONField(name = Constants.KEY_VERSIONCODE)
	public Integer getVersionCode() {
		return this._versionCode;
	}
	
   @JSONField(name = Constants.KEY_VERSIONCODE)
	public void setVersionCode(Integer versionCode) {
		this._versionCode = versionCode;
	}
	
   @JSONField(name = Constants.KEY_PACKAGENAME)
	public String getPackageName() {
		return this._packageName;
	}
	
   @JSONField(name = Constants.KEY_PACKAGENAME)
	public void setPackageName(String packageName) {
		this._packageName = packageName;
	}
		
   @JSONField(name = Constants.KEY_BRAND)
	public String getBrand() {
		return this._brand;
	}
	
   @JSONField(name = Constants.KEY_BRAND)
	public void setBrand(String brand) {
		this._brand = brand;
	}
	
    @JSONField(name = Constants.KEY_MODEL)
	public String getModel() {
		return this._model;
	}
	
    @JSONField(name = Constants.KEY_MODEL)
	public void setModel(String model) {
		this._model = model;
	}
	
    @JSONField(name = Constants.KEY_MENUMBER)
	public String getMeNumber() {
		return this._meNumber;
	}
	
    @JSONField(name = Constants.KEY_MENUMBER)
	public void setMeNumber(String meNumber) {
		this._meNumber = meNumber;
	}
	
    @JSONField(name = Constants.KEY_MSNUMBER)
	public String getMsNumber() {
		return this._msNumber;
	}
	
    @JSONField(name = Constants.KEY_MSNUMBER)
	public void setMsNumber(String msNumber) {
		this._msNumber = msNumber;
	}
	
    @JSONField(name = Constants.KEY_RAMSIZE)
	public Integer getRamSize() {
		return this._ramSize;
	}
	
    @JSONField(name = Constants.KEY_RAMSIZE)
	public void setRamSize(Integer ramSize) {
		this._ramSize = ramSize;
	}
	
   @JSONField(name = Constants.KEY_ROMSIZE)
	public Integer getRomSize() {
		return this._romSize;
	}
	
   @JSONField(name = Constants.KEY_ROMSIZE)
	public void setRomSize(Integer romSize) {
		this._romSize = romSize;
	}
	
   @JSONField(name = Constants.KEY_SDKVERCODE)
	public Integer getSdkVerCode() {
		return this._sdkVerCode;
	}
		
   @JSONField(name = Constants.KEY_SDKVERCODE)
	public void setSdkVerCode(Integer sdkVerCode) {
		this._sdkVerCode = sdkVerCode;
	}
	
   /**
    * The desired size is kept apart from screenWidth and screenHeight; nothing here derives one
    * pair from the other.
    */
   @JSONField(name = Constants.KEY_DESIREDWIDTH)
	public Integer getDesiredWidth() {
		return _desiredWidth;
	}

   @JSONField(name = Constants.KEY_DESIREDWIDTH)
	public void setDesiredWidth(Integer _desiredWidth) {
		this._desiredWidth = _desiredWidth;
	}

	@JSONField(name = Constants.KEY_DESIREDHEIGHT)
	public Integer getDesiredHeight() {
		return _desiredHeight;
	}

	@JSONField(name = Constants.KEY_DESIREDHEIGHT)
	public void setDesiredHeight(Integer desiredHeight) {
		this._desiredHeight = desiredHeight;
	}

	/**
	 * Query names are literals matching the Constants values. A field given no value stays null
	 * until set.
	 */
	@QueryParam("desiredWidth")
	private Integer _desiredWidth;
	@QueryParam("desiredHeight")
	private Integer _desiredHeight;

	@QueryParam("screenWidth")
	private Integer _screenWidth;
	@QueryParam("screenHeight")
	private Integer _screenHeight;
	@QueryParam("densityDpi")
	private Integer _densityDpi;
	@QueryParam("channel")
	private String _channel;
	@QueryParam("versionCode")
	private Integer _versionCode;
	@QueryParam("brand")
	private String _brand;
	@QueryParam("packageName")
	private String _packageName;
	@QueryParam("model")
	private String _model;
	@QueryParam("meNumber")
	private String _meNumber;
	@QueryParam("msNumber")
	private String _msNumber;
	@QueryParam("ramSize")
	private Integer _ramSize;
	@QueryParam("romSize")
	private Integer _romSize;
	@QueryParam("sdkVerCode")
	private Integer _sdkVerCode;

	@Override
	public String toString() {
		// Lists the properties under the label BaseRequest. SectionRequest appends this string
		// after its own fields.
		return "BaseRequest [_desiredWidth=" + _desiredWidth
				+ ", _desiredHeight=" + _desiredHeight + ", _screenWidth="
				+ _screenWidth + ", _screenHeight=" + _screenHeight
				+ ", _densityDpi=" + _densityDpi + ", _channel=" + _channel
				+ ", _versionCode=" + _versionCode + ", _brand=" + _brand
				+ ", _model=" + _model + ", _meNumber=" + _meNumber
				+ ", _msNumber=" + _msNumber + ", _ramSize=" + _ramSize
				+ ", _romSize=" + _romSize + ", _sdkVerCode=" + _sdkVerCode
				+ "]";
	}
   
	
}
