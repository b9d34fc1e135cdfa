/*
 * Entry point for the host app. The first client builds the shared PromotionConfiguration,
 * registering the list request type and a copy-on-write listener set, and hands it to the
 * PromotionContext singleton. Later clients reuse that configuration and its listener set, so
 * listeners registered through any client land in one collection. Every public method checks that
 * a configuration exists before doing anything else.
 */
package com.huaban.sdk.promotion.core;

import android.content.Context;
import android.content.Intent;

import com.huaban.sdk.api.promotion.PromotionListRequest;
import com.huaban.sdk.promotion.core.listener.LifecycleListener;
import com.huaban.sdk.promotion.ui.PromotionList;

import java.util.HashMap;

import org.jocean.idiom.COWCompositeSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PromotionClient {
    
    public PromotionClient(Context context) {
		this._context = context;
        this.initContext(context);
    }

	private void initContext(Context context) {
		this._promotionContext = PromotionContext.getInstance();
		
        if (_promotionContext.getConfiguration()==null) {
        	if (this._lifecycleListenerSupport == null) {
				this._lifecycleListenerSupport = new COWCompositeSupport<LifecycleListener>();
			}
            // The anonymous HashMap subclass fills itself in its initialiser. Each key is a
            // request URL, and each value is the request class the builder registers for it.
            PromotionConfiguration configuration = new PromotionConfiguration.Builder(context).requestMap(new HashMap<String, Class<?>>(){
				private static final long serialVersionUID = 543727212353217316L;

				{
            				// channel promotion 
            				put("http://api.promotion.example/channel/promotion/list", PromotionListRequest.class);
            			}})
                    .lifecycleListenerSupport(this._lifecycleListenerSupport)
                    .build();
            
            _promotionContext.init(configuration);
        } else {
            // a later client shares the listeners of the configuration in place
            this._lifecycleListenerSupport = _promotionContext.getConfiguration()._lifecycleListenerSupport;
        }
    }
    
	/**
	 * load promotionList with default UI
	 */
    public void loadList() {
    	// Throws IllegalStateException when no configuration is installed. A null context is
    	// refused before the PromotionList activity is started.
    	this.checkConfiguration();
    	if ( null == this._context ) {
            throw new IllegalArgumentException("context is null");
        }
    	this._context.startActivity(new Intent(this._context, PromotionList.class));
    }
    
    /**
     * add LifecycleListener to the LifecycleListener collection
     * @param listener the LifecycleListener to add
     */
    public void registerLifecycleListener(final LifecycleListener listener) {
    	this.checkConfiguration();
    	// Null listeners are logged at debug level and otherwise ignored.
    	if (listener != null) {
			// The set is created lazily and written back into the shared configuration, so every
			// other holder of that configuration sees the same listeners.
			if (this._lifecycleListenerSupport == null) {
				this._lifecycleListenerSupport = new COWCompositeSupport<LifecycleListener>();
				this._promotionContext.getConfiguration()._lifecycleListenerSupport = this._lifecycleListenerSupport;
			}
			this._lifecycleListenerSupport.addComponent(listener);
		} else {
			LOG.debug("registerLifecycleListener listener is null");
		}
    }
    
    /**
     * remove LifecycleListener from LifecycleListener collection
     * @param listener the LifecycleListener to remove
     */
    public void unregisterLifecycleListener(final LifecycleListener listener) {
    	this.checkConfiguration();
    	if (listener != null) {
			// Removing a listener before any set exists does nothing.
			if (this._lifecycleListenerSupport != null) {
				this._lifecycleListenerSupport.removeComponent(listener);
			}
		} else {
			LOG.debug("registerLifecycleListener listener is null");
		}
    }
    
    private void checkConfiguration(){
		if ( null == this._promotionContext.getConfiguration() ) {
            throw new IllegalStateException("configuration is null");
        }
	}
	
    private PromotionContext _promotionContext;
    private COWCompositeSupport<LifecycleListener> _lifecycleListenerSupport;
    private static final Logger LOG = LoggerFactory.getLogger(PromotionClient.class);
    private final Context _context;
}
