/*
 * Process-wide holder for the single PromotionConfiguration. getInstance uses double-checked
 * locking on a volatile field, and init keeps the first non-null configuration and ignores any
 * later ones.
 */
package com.huaban.sdk.promotion.core;

public class PromotionContext {	
	protected PromotionContext() {
		
	}
	private volatile static PromotionContext _instance;

	public static PromotionContext getInstance(){
		if (_instance == null) {
			synchronized (PromotionContext.class) {
				if (_instance == null) {
					_instance = new PromotionContext();
				}
			}
		}
		return _instance;
	}
	public synchronized void init(final PromotionConfiguration config) {
		// Null is refused even when a configuration is already set.
		if ( null == config ) {
            throw new IllegalArgumentException("configuration is null");
        }
		
		if (this._configuration == null) {
			this._configuration = config;
		}
		return;
	}
	public PromotionConfiguration getConfiguration() {
		return _configuration;
	}
	private PromotionConfiguration _configuration;
}
