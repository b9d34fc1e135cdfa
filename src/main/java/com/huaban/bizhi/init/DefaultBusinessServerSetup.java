/*
 * Binds eight request bean classes to URL paths under a caller-supplied prefix by registering each
 * one with the given BusinessServerImpl.
 */
package com.huaban.bizhi.init;

import com.huaban.bizhi.api.bean.DownloadRequest;
import com.huaban.bizhi.api.bean.HotwordRequest;
import com.huaban.bizhi.api.bean.LikeRequest;
import com.huaban.bizhi.api.bean.LogoImageRequest;
import com.huaban.bizhi.api.bean.PromotionLogRequest;
import com.huaban.bizhi.api.bean.SearchRequest;
import com.huaban.bizhi.api.bean.SectionRequest;
import com.huaban.bizhi.api.bean.SessionRequest;

import org.jocean.rosa.impl.BusinessServerImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultBusinessServerSetup {

    private static final Logger LOG =
            LoggerFactory.getLogger(DefaultBusinessServerSetup.class);

    /**
     * The prefix is joined by plain string concatenation, so it must end with its own separator:
     * prefix "/api/" maps SectionRequest to "/api/rose/", and a null prefix gives paths starting
     * with "null".
     */
    public void config(final String pathPrefix, final BusinessServerImpl bsimpl) {
        // One try block wraps every registration, so an exception from any call skips all the
        // registrations after it. The catch only logs a warning, so the caller cannot tell that
        // registration was partial.
        try {
            bsimpl.registerRequestType(SectionRequest.class,
                    pathPrefix + "rose/");
            bsimpl.registerRequestType(SearchRequest.class,
                    pathPrefix + "rose/search");
            bsimpl.registerRequestType(HotwordRequest.class,
                    pathPrefix + "rose/search/hotword");
            bsimpl.registerRequestType(SessionRequest.class,
                    pathPrefix + "rose/session");
            bsimpl.registerRequestType(LogoImageRequest.class,
                    pathPrefix + "rose/logo");
            bsimpl.registerRequestType(PromotionLogRequest.class,
                    pathPrefix + "rose/promotionlog");
            bsimpl.registerRequestType(LikeRequest.class,
                    pathPrefix + "rose/stat/like");
            bsimpl.registerRequestType(DownloadRequest.class,
                    pathPrefix + "rose/stat/download");
        } catch (Exception e) {
            LOG.warn("exception when config business server impl", e);
        }
    }
}
