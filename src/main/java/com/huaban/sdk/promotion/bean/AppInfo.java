package com.huaban.sdk.promotion.bean;

/**
 * 描述: 已安装应用信息<br/>
 */
public class AppInfo extends AbsAppInfo {

}
