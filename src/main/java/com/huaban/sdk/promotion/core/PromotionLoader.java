/*
 * Requests the promotion list. load fills the caller's request with device details from the shared
 * configuration, starts a signal transaction on the business agent, and reports the response or
 * failure through a SignalLoadingListener on the UI loop.
 */
package com.huaban.sdk.promotion.core;

import com.huaban.sdk.api.promotion.PromotionListRequest;
import com.huaban.sdk.api.promotion.PromotionListResponse;
import com.huaban.sdk.promotion.api.API;
import com.huaban.sdk.promotion.bean.DeviceInfo;

import org.jocean.idiom.ExectionLoop;
import org.jocean.idiom.InterfaceUtils;
import org.jocean.rosa.api.BusinessServerAgent;
import org.jocean.rosa.api.TransactionPolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PromotionLoader {
	
	/**
	 * Must be constructed after PromotionContext.init; otherwise the field initialiser stores null
	 * and this line throws NullPointerException.
	 */
	public PromotionLoader() {
		this._businessAgent = _configuration._businessAgent;
		this._uiloop = _configuration._uiLoop;
		this._ioloop = _configuration._ioLoop;
	}
	
    public BusinessServerAgent.SignalTransaction load(
    		    final PromotionListRequest req,
	            final SignalLoadingListener listener) {
		// Mutates the caller's request object in place before it is sent.
		this.wrapRequest(req);
		final BusinessServerAgent.SignalTransaction trans = this._businessAgent.createSignalTransaction();
		trans.start(
				req, 
				null, 
				PromotionListResponse.class, 
				InterfaceUtils.genAsyncImpl(BusinessServerAgent.SignalReactor.class,
			            new BusinessServerAgent.SignalReactor<Object, PromotionListResponse>() {

							@Override
							public void onResponseReceived(
									Object ctx, //null
									PromotionListResponse resp)
									throws Exception {
								if (LOG.isDebugEnabled()) {
									LOG.debug("on response received");
								}
								listener.onLoadingReceived(resp);					
							}

							@Override
							public void onTransactionFailure(Object ctx, //null
									int failureReason) throws Exception {
								if (LOG.isDebugEnabled()) {
									LOG.debug("on transaction failured {}", failureReason);
								}
								listener.onLoadingFailed(failureReason);	
							}}, this._uiloop, null), 
				new TransactionPolicy().maxRetryCount(API.RETRY_SIGNAL).timeoutFromActived(10000).priority(API.PRIORITY_SIGNAL));
		// Returned so the caller keeps a handle on the running transaction.
		return trans;
	}
	
	
	private void wrapRequest(PromotionListRequest req) {
		// The device info was read once, when the configuration was built, so every request
		// carries that same snapshot.
		final DeviceInfo deviceInfo = this._configuration._deviceInfo;
		req.setScreenWidth(deviceInfo.getWidth());
		req.setScreenHeight(deviceInfo.getHeight());
		req.setDensityDpi(deviceInfo.getDensityDpi());
		req.setChannel(deviceInfo.getChannelName());	
		req.setVersionCode(deviceInfo.getVersionCode());
		req.setSdkVerCode(deviceInfo.getSdkVersion());
		req.setBrand(deviceInfo.getBrand());
		req.setModel(deviceInfo.getModel());
		req.setMeNumber(deviceInfo.getMeNumber());
		req.setMsNumber(deviceInfo.getMsNumber());
		req.setRamSize(deviceInfo.getRamSize());
		req.setRomSize(deviceInfo.getRomSize());
		req.setDesiredHeight(deviceInfo.getDesiredHeight());
		req.setDesiredWidth(deviceInfo.getDesiredWidth());
		req.setPackageName(deviceInfo.getPackageName());
	}

	private final static Logger LOG = LoggerFactory.getLogger(PromotionLoader.class);
	private final PromotionConfiguration _configuration = PromotionContext.getInstance().getConfiguration();
	private final BusinessServerAgent _businessAgent;
	private final ExectionLoop _ioloop;
	private final ExectionLoop _uiloop;

    /**
     * Callbacks arrive on the UI loop, carrying either the parsed response or the integer failure
     * reason from the transaction.
     */
    public static interface SignalLoadingListener {
        
        public void onLoadingReceived(PromotionListResponse response);
        
        public void onLoadingFailed(int failureReason);
    }
}
