/*
 * Forwards this fragment's resume and pause events to every LifecycleListener held in the shared
 * promotion configuration. The listener set is read once, from the PromotionContext singleton,
 * when the fragment object is built. Subclasses use the protected field to send their own events
 * to the same listeners.
 */
package com.huaban.sdk.promotion.ui.fragment;

import android.support.v4.app.Fragment;

import com.huaban.sdk.promotion.core.PromotionConfiguration;
import com.huaban.sdk.promotion.core.PromotionContext;
import com.huaban.sdk.promotion.core.listener.LifecycleListener;

import org.jocean.idiom.COWCompositeSupport;
import org.jocean.idiom.Visitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbsFragment extends Fragment {

    private final Logger LOG = LoggerFactory.getLogger(AbsFragment.class);
    
    /**
     * Read during construction, so PromotionContext must already return a configuration here; if
     * it returns null, the next field's initialiser throws and the fragment cannot be created.
     */
    private final PromotionConfiguration _configuration = PromotionContext
            .getInstance().getConfiguration();
    /**
     * This holds the configuration's own composite, not a snapshot, so listeners added to or
     * removed from it later are still reached.
     */
    protected final COWCompositeSupport<LifecycleListener> _lifecycleListenerSupport = _configuration._lifecycleListenerSupport;

    @Override
    public void onResume() {
        super.onResume();
        if (LOG.isDebugEnabled()) {
            LOG.debug("onResume ");
        }
        
        // Runs only after super.onResume(), because Android requires the super call on each
        // lifecycle override.
        _lifecycleListenerSupport.foreachComponent(new Visitor<LifecycleListener>() {

                @Override
                public void visit(final LifecycleListener listener) throws Exception {
                    listener.onResume();
                }
            });
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (LOG.isDebugEnabled()) {
            LOG.debug("onPause ");
        }
        _lifecycleListenerSupport.foreachComponent(new Visitor<LifecycleListener>() {

            @Override
            public void visit(final LifecycleListener listener) throws Exception {
                listener.onPause();
            }
        });
    }

}
