/*
 * Empty promotion-list request bean marked for POST that carries only inherited terminal
 * properties.
 */
package com.huaban.sdk.api.promotion;

import com.huaban.bizhi.api.bean.TerminalProperty;

import javax.ws.rs.POST;

import org.jocean.idiom.AnnotationWrapper;

@AnnotationWrapper(POST.class)
public class PromotionListRequest extends TerminalProperty<PromotionListRequest> {

}
