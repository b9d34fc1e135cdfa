/*
 * Builds and holds the shared runtime for the promotion SDK: a UI execution loop, byte and int
 * pools, a transport client with its IO loop, an HTTP stack, and a business server agent for
 * signal requests. It also holds a blob agent, a thumbnail BitmapAgent backed by memory and disk
 * caches, and a snapshot of device info. The Builder creates every piece inside build(), in
 * dependency order, and the private constructor copies them into public final fields. Only the
 * lifecycle listener set stays mutable, so a client can install one after construction.
 */
package com.huaban.sdk.promotion.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;

import com.huaban.sdk.promotion.bean.DeviceInfo;
import com.huaban.sdk.promotion.core.listener.LifecycleListener;
import com.huaban.sdk.promotion.helper.DeviceHelper;
import com.huaban.sdk.promotion.repo.DefaultHttpPartRepo;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.util.Map;

import org.jocean.android.AndroidUtils;
import org.jocean.android.bitmap.BitmapAgent;
import org.jocean.android.bitmap.Bitmaps;
import org.jocean.android.bitmap.CompositeBitmapCache;
import org.jocean.event.api.EventReceiverSource;
import org.jocean.event.core.FlowContainer;
import org.jocean.idiom.COWCompositeSupport;
import org.jocean.idiom.ExceptionUtils;
import org.jocean.idiom.ExectionLoop;
import org.jocean.idiom.pool.BytesPool;
import org.jocean.idiom.pool.IntsPool;
import org.jocean.idiom.pool.Pools;
import org.jocean.rosa.api.BlobAgent;
import org.jocean.rosa.api.BusinessServerAgent;
import org.jocean.rosa.impl.BusinessServerImpl;
import org.jocean.rosa.impl.DefaultBlobAgent;
import org.jocean.transportclient.TransportClient;
import org.jocean.transportclient.http.HttpStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PromotionConfiguration {

	public static class Builder {
		Map<String, Class<?>> _requestMap;
		public Builder(final Context context) {
			// Only the application context is kept, so the configuration never holds the Context
			// the caller passed in.
			this._context = context.getApplicationContext();
		}
		
		public PromotionConfiguration build() {
			// Every component is created here rather than in the setters, so requestMap must be
			// set before build, or build throws IllegalArgumentException.
			initDefaultValues();
			return new PromotionConfiguration(this);
		}
		
		public Builder lifecycleListenerSupport(COWCompositeSupport<LifecycleListener> set) {
			this._lifecycleListenerSupport = set;
			return this;
		}
		
		public Builder requestMap(final Map<String, Class<?>> map) {
			this._requestMap = map;
			return this;
		}
		

		private Builder deviceInfo() {
			this._deviceInfo = DeviceHelper.readDeviceInfo(this._context);
			return this;
		}
		
		private void initDefaultValues() {
			// new Handler() binds to the calling thread's Looper and throws if that thread has
			// none. So build must run on a thread with a Looper, and UI loop tasks then run on
			// that thread.
			this._uiLoop = AndroidUtils.genExectionLoopOf(new Handler());
			this._uisource = new FlowContainer("global")
			    .genEventReceiverSource(this._uiLoop);
			
			this._bytesPool = Pools.createCachedBytesPool(512);
			
			this._intsPool = Pools.createCachedIntsPool(512);
						        
			// The IO loop is taken from the transport client, so the network event source and the
			// HTTP stack run on the client's own execution loop.
			final TransportClient client = new TransportClient();
			this._client = client;
			this._ioLoop = client.exectionLoop();
			this._iosource = new FlowContainer("network")
		    .genEventReceiverSource(this._ioLoop);
			
			this._http =  new HttpStack(_bytesPool, this._iosource, this._client, 1);
			// The instance initialiser of this anonymous subclass runs after the
			// BusinessServerImpl constructor, so every URL in the request map is registered before
			// the agent is stored. A null map aborts build at this point.
			this._businessAgent = new BusinessServerImpl(this._bytesPool, this._http, this._iosource) {{
				checkRequestMap();
				initRequest(_requestMap,this);
			}};
			
		    this._imageAgent = new DefaultBlobAgent(this._bytesPool, this._http, this._iosource, new DefaultHttpPartRepo());
		    
			// The size is 10 * 1024 * 1024 = 10,485,760 bytes of disk. Changing the app version
			// number makes DiskLruCache discard the existing cache.
			final int diskCacheAppVersion = 2;
			final long diskCacheMaxSize = 10 * 1024 * 1024;
			
			DiskLruCache diskCache = initDiskCache(initCacheLocation(), diskCacheAppVersion, diskCacheMaxSize);
			
			final CompositeBitmapCache bitmapCache = new CompositeBitmapCache((int)estimateMemoryInBytesUsedByBitmaps());
		    
		    // RGB_565 stores two bytes per pixel and has no alpha channel.
		    this._thumbBitmapAgent = 
		    		Bitmaps.createBitmapAgent(
		    				this._bytesPool, 
		    				this._iosource, 
		    				Bitmap.Config.RGB_565, 
		    				this._imageAgent, 
		    				bitmapCache,
		    				diskCache);
		    
		    deviceInfo();
		}
		
		/**
		 * Prefers an Android-Promo folder on mounted external storage, else one under the app's
		 * files directory. The result of mkdirs is ignored, and initDiskCache opens whatever path
		 * comes back.
		 */
		private File initCacheLocation() {
			File cacheLocation;
			//检查sdcard
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				cacheLocation = new File(Environment.getExternalStorageDirectory() + File.separator + "Android-Promo");
			}else{
				cacheLocation = new File(_context.getFilesDir() + File.separator + "Android-Promo");
			}
			
			cacheLocation.mkdirs();
			return cacheLocation;
		}
		
		//create new DiskLiuCache
		private static DiskLruCache initDiskCache(File cacheLocation, int appVersion, long maxSize) {
			DiskLruCache diskLruCache = null;
			// Returns null when no location is given or when DiskLruCache.open throws; the
			// exception is only logged. Each cache entry holds one value.
			if (null != cacheLocation){
				try {
					diskLruCache = DiskLruCache.open(cacheLocation, appVersion, 1, maxSize);
				} catch (Exception e) {
					LOG.warn("exception when create DiskLruCache, detil:{}", ExceptionUtils.exception2detail(e));
				}
			}
			return diskLruCache;
		}
		protected void checkRequestMap() {
			if ( null == this._requestMap ) {
	            throw new IllegalArgumentException("the request map is null");
	        }
		}
		
		final void initRequest(final Map<String, Class<?>> map,
				final BusinessServerImpl businessServer) {
			
			// Each entry registers its value class against its key URL.
			for(Map.Entry<String, Class<?>> entry : map.entrySet()){
				businessServer.registerRequestType(entry.getValue(), entry.getKey());
			}
		}
		
		
		/**
		 * Picks the larger of 10 MiB and half the available memory: the native heap size before
		 * Honeycomb, otherwise the VM's maxMemory. With a 64 MiB maxMemory the result is
		 * 33,554,432 bytes; with 16 MiB it stays at 10,485,760.
		 */
		private long estimateMemoryInBytesUsedByBitmaps(){
			long memoryInBytes = 10 * 1024 * 1024;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				memoryInBytes = Math.max(memoryInBytes, Debug.getNativeHeapSize() / 2);
			}else{
	    		memoryInBytes = Math.max(memoryInBytes, Runtime.getRuntime().maxMemory() / 2);
			}
			return memoryInBytes;
		}
		
		private COWCompositeSupport<LifecycleListener> _lifecycleListenerSupport;
		private ExectionLoop _uiLoop;
		private EventReceiverSource _uisource;
		private BytesPool _bytesPool;
		private IntsPool _intsPool;
		private TransportClient _client;
		private ExectionLoop _ioLoop;
		private EventReceiverSource _iosource;
		private HttpStack _http;
		private BusinessServerAgent _businessAgent;
		private BlobAgent _imageAgent;
		private BitmapAgent _thumbBitmapAgent;
		private DeviceInfo _deviceInfo;
		private Context _context;
	} 

	private PromotionConfiguration(final Builder builder) {
		this._bytesPool = builder._bytesPool;
		this._client = builder._client;
		this._http = builder._http;
		this._intsPool = builder._intsPool;
		this._ioLoop = builder._ioLoop;
		this._iosource = builder._iosource;
		this._uiLoop = builder._uiLoop;
		this._uisource = builder._uisource;
		this._businessAgent = builder._businessAgent;
		this._imageAgent = builder._imageAgent;
		this._thumbBitmapAgent = builder._thumbBitmapAgent;
		this._deviceInfo = builder._deviceInfo;
		this._context = builder._context;
		this._lifecycleListenerSupport = builder._lifecycleListenerSupport;
	}
	
	private final static Logger LOG = LoggerFactory.getLogger(PromotionConfiguration.class);
	
	//context
	public final Context _context;
	
	//publics
	public final BytesPool _bytesPool;
	public final IntsPool _intsPool;
	public final TransportClient _client;
	public final ExectionLoop _ioLoop;
	public final ExectionLoop _uiLoop;
	public final EventReceiverSource _iosource;
	public final EventReceiverSource _uisource;
	public final HttpStack _http;
	public final BusinessServerAgent _businessAgent;
	public final BlobAgent _imageAgent;
	public final BitmapAgent _thumbBitmapAgent;
	public final DeviceInfo _deviceInfo;
	/**
	 * Not final, because PromotionClient assigns a set here when none was supplied at build time.
	 */
	public COWCompositeSupport<LifecycleListener> _lifecycleListenerSupport;
 }
