/*
 * Shows a remote image in a SmartImageView. The URL is parsed, then the shared thumbnail
 * BitmapAgent is asked for a copy already in memory; on a miss, a bitmap transaction loads the
 * image. Load callbacks retain the bitmap and post it to the UI loop, where trySetBitmap wraps it
 * in a CompositeBitmapDrawable and then releases it. All agents and loops come from the
 * configuration held by PromotionContext, which must be initialised before an instance is built.
 */
package com.huaban.sdk.promotion.core;

import android.content.Context;

import com.huaban.sdk.promotion.api.API;

import java.net.URI;
import java.net.URISyntaxException;

import org.jocean.android.bitmap.BitmapAgent;
import org.jocean.android.bitmap.CompositeBitmap;
import org.jocean.android.bitmap.CompositeBitmapDrawable;
import org.jocean.android.view.SmartImageView;
import org.jocean.idiom.ExceptionUtils;
import org.jocean.idiom.ExectionLoop;
import org.jocean.rosa.api.BusinessServerAgent;
import org.jocean.rosa.api.TransactionPolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageLoader {
	/**
	 * The _configuration field initialiser has already run here, so this throws
	 * IllegalArgumentException when PromotionContext holds no configuration yet. One transaction
	 * is created per loader and reused for every load.
	 */
	public ImageLoader() {
		checkConfiguration();
		
		this._businessAgent = _configuration._businessAgent;
		this._uiloop = _configuration._uiLoop;
		this._ioloop = _configuration._ioLoop;
		this._thumbBitmapAgent = _configuration._thumbBitmapAgent;
		this._context = _configuration._context;

		this._imageTransaction = _thumbBitmapAgent.createBitmapTransaction();
	}

	public void displayImageView(String url, SmartImageView iv){
		checkConfiguration();
		// Only the latest view is kept, and callbacks read this field when they run, so a load
		// still in flight draws into whichever view was passed last.
		this._imageView = iv;
		// A URL that fails to parse is dropped with no further action; getURI has already printed
		// the stack trace.
		if (null == getURI(url)) {
			return;
		}
		CompositeBitmap compositeBitmap = this.retainBitmap(url);
		
			// A memory hit is drawn at once on the calling thread, and trySetBitmap releases the
			// reference that tryRetainFromMemorySync handed back.
			if(compositeBitmap == null){
				loadAnyWay(url);
			}else{
				trySetBitmap(compositeBitmap);
			}
	}

		private void loadAnyWay(String url){
			this._imageTransaction.loadAnyway(getURI(url), url, new BitmapAgent.BitmapReactor<String>(){

				//	TODO 为了方便 暂时先这样 建议把disk 网络的状况给上层用户 要不然显示不了
				@Override
				public void onStartLoadFromDisk(String ctx) throws Exception {
				}
				@Override
				public void onStartDownload(String ctx) throws Exception {
				}
				// Cached and received bitmaps take the same path. The other callbacks do nothing,
				// so progress and failure leave the view unchanged.
				@Override
				public void onBitmapCached(String ctx,
						final CompositeBitmap bitmap, boolean isSource) throws Exception {
					postReplaceDrawable(bitmap);
				}
				@Override
				public void onTransportActived(String ctx) throws Exception {
				}
				@Override
				public void onTransportInactived(String ctx) throws Exception {
				}
				@Override
				public void onContentTypeReceived(String ctx, String contentType)
						throws Exception {
				}
				@Override
				public void onProgress(String ctx, long currentByteSize,
						long totalByteSize) throws Exception {
					
				}
				@Override
				public void onBitmapReceived(String ctx,
						final CompositeBitmap bitmap) throws Exception {
					postReplaceDrawable(bitmap);
				}
				@Override
				public void onTransactionFailure(String ctx, int failureReason)
						throws Exception {
				}
				},null,new TransactionPolicy().maxRetryCount(API.RETRY_IMAGE).priority(API.PRIORITY_THUMB));
		}
	
		
		private void checkConfiguration(){
			if ( null == this._configuration ) {
	            throw new IllegalArgumentException("configuration is null, plean init configuration");
	        }
		}
		
		/**
		 * The extra retain keeps the bitmap alive across the hop to the UI loop; the release in
		 * trySetBitmap's finally block balances it.
		 */
		protected void postReplaceDrawable(final CompositeBitmap bitmap) {
			bitmap.retain();
			_uiloop.submit(new Runnable() {
				@Override
				public void run() {
					trySetBitmap(bitmap);
				}});
		}
		
		private CompositeBitmap retainBitmap(final String uri){
			return  this._thumbBitmapAgent.tryRetainFromMemorySync(getURI(uri));
		}
		
		/**
		 * Returns true only when the drawable was installed. The release runs whether drawing
		 * succeeded or threw, so each call consumes exactly one reference.
		 */
		private boolean trySetBitmap(final CompositeBitmap bitmap) {
			if (null != bitmap){
				try {
					this.setBitmapToImageView(bitmap);
					return true;
				} catch (Exception e) {
					LOG.warn("exception when setBitmapToImageView detail:{}", ExceptionUtils.exception2detail(e));
				}finally{
					bitmap.release();
				}
			}
			return false;
		}
		
		private void setBitmapToImageView(final CompositeBitmap bitmap){

			// With no view set, nothing is drawn, and the caller still releases the bitmap.
			if ( null != this._imageView ) {
				this._imageView.replaceDrawable(new CompositeBitmapDrawable(_context.getResources(), bitmap));
			}
		}
		private URI getURI(String uri){
			URI u = null;
				try {
					u = new URI(uri);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			return u;
		}	
		private final static Logger LOG = LoggerFactory.getLogger(ImageLoader.class);
		private final PromotionConfiguration _configuration = PromotionContext.getInstance().getConfiguration();
		private final BusinessServerAgent _businessAgent;
		private final Context _context;
		private final ExectionLoop _ioloop;
		private final ExectionLoop _uiloop;
		private final BitmapAgent _thumbBitmapAgent;
		private final BitmapAgent.BitmapTransaction _imageTransaction;
		private SmartImageView _imageView;

}
