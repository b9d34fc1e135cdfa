/*
 * A POST request that sends only the device properties inherited from TerminalProperty.
 */
package com.huaban.bizhi.api.bean;

import javax.ws.rs.POST;

import org.jocean.idiom.AnnotationWrapper;

@AnnotationWrapper(POST.class)
public class SessionRequest extends TerminalProperty<SessionRequest> {

	public SessionRequest() {

	}

}
