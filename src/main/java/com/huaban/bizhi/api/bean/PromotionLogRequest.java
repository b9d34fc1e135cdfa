/*
 * POST request that logs a promotion URL together with the session. Each value is bound both as a
 * query parameter and as the JSON key of the same name. The setters return the instance for
 * chaining, and no toString is declared.
 */
package com.huaban.bizhi.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import javax.ws.rs.POST;
import javax.ws.rs.QueryParam;

import org.jocean.idiom.AnnotationWrapper;

@AnnotationWrapper(POST.class)
public class PromotionLogRequest {
	
	@QueryParam("promotionUrl")
	private String promotionUrl;
	@QueryParam("session")
	private String _session;
	
	@JSONField(name="promotionUrl")
	public String getPromotionUrl() {
		return promotionUrl;
	}
	@JSONField(name="promotionUrl")
	public PromotionLogRequest setPromotionUrl(final String promotionUrl) {
		this.promotionUrl = promotionUrl;
		return this;
	}
	@JSONField(name="session")
	public String getSession() {
		return _session;
	}
	@JSONField(name="session")
	public PromotionLogRequest setSession(final String session) {
		this._session = session;
		return this;
	}

}
