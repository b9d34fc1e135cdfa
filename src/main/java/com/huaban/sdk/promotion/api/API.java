/*
 * Network constants for the promotion SDK: hosts, the promotion-list endpoint, priorities, retry
 * counts and timeout.
 */
package com.huaban.sdk.promotion.api;

/**
 * 描述:接口常量<br/>
 */
public interface API {

	String HOST = "http://api.example/";

	/** debug模式 */
	boolean DEBUG = true;
	String HOST_RELEASE = "https://release.example:8443/";

	String HOST_DEVELOP = "http://api.example/";

	/**
	 * Built from HOST alone; DEBUG does not choose the host here.
	 */
	String API_PROMOTION = HOST + "channel/promotion/list";

	/** 信令请求优先级 */
	int PRIORITY_SIGNAL = 10;

	/** 图片请求优先级 */
	int PRIORITY_THUMB = 5;

	/** 图片重试次数 */
	int RETRY_IMAGE = 1;

	/** 信令重试次数 */
	int RETRY_SIGNAL = 2;

	/** 超时时间10s */
	long TIMEOUT_LONG = 10 * 1000L;
}
