/*
 * Shows a list of promoted apps with an optional top banner and moves each app through download,
 * install and launch. onCreate builds the helpers, onCreateView inflates the layouts, and
 * onActivityCreated wires the adapter, starts loading and registers broadcast receivers that
 * onDestroy removes. Download completion broadcasts and package add/remove events both become
 * Handler messages. Those messages update the matching promotion's status and repaint its visible
 * button. Each promotion's AppStatus decides what a click does in handleOnclick, and every handled
 * click is reported to the lifecycle listeners.
 */
package com.huaban.sdk.promotion.ui.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.huaban.sdk.api.promotion.PromotionListRequest;
import com.huaban.sdk.api.promotion.PromotionListResponse;
import com.huaban.sdk.promotion.R;
import com.huaban.sdk.promotion.bean.AppInfo;
import com.huaban.sdk.promotion.bean.LocalPromotion;
import com.huaban.sdk.promotion.core.ImageLoader;
import com.huaban.sdk.promotion.core.PromotionLoader;
import com.huaban.sdk.promotion.core.download.AppDownloader;
import com.huaban.sdk.promotion.core.listener.LifecycleListener;
import com.huaban.sdk.promotion.core.listener.LifecycleListener.ClickType;
import com.huaban.sdk.promotion.core.receiver.PackageChangeReceiver;
import com.huaban.sdk.promotion.helper.AppHelper;
import com.huaban.sdk.promotion.helper.BeanHelper;
import com.huaban.sdk.promotion.helper.DeviceHelper;
import com.huaban.sdk.promotion.helper.PreferencesHelper;
import com.huaban.sdk.promotion.ui.adapter.ImageAdapter;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.jocean.android.view.SIVHolder;
import org.jocean.android.view.SmartImageView;
import org.jocean.idiom.Visitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PromotionListFragment extends AbsFragment implements
        OnScrollListener {

    private static final Logger LOG = LoggerFactory
            .getLogger(PromotionListFragment.class);

    private PromotionLoader _loader;

    private ListView _promotionListView;

    private PromotionAdapter _adapter;

    private View _headView;

    private List<LocalPromotion> _promotions;

    private SmartImageView _topPromotionView;

    private LocalPromotion _topPromotion;

    private ImageLoader _imageLoader;

    private AppDownloader _appDownloader;

    /**
     * Download id, cast to int, mapped to the promotion that started the download; handleOnclick
     * fills it and CompleteReceiver reads it to find which promotion a finished download belongs
     * to.
     */
    private SparseArray<LocalPromotion> _downloadPromotions;

    private CompleteReceiver _completeReceiver;

    private PackageChangeReceiver _packageReceiver;
    
    /**
     * Shared by both receivers, so status changes from either broadcast reach the views through
     * one handler; it is created in onCreate, so its messages run on the main thread.
     */
    private DownloadHandler _handler;

    /**
     * Snapshot of installed apps taken in onActivityCreated; BeanHelper gets it when converting
     * response entries into LocalPromotion objects.
     */
    private Map<String, AppInfo> _installedMap;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _loader = new PromotionLoader();
        _imageLoader = new ImageLoader();
        _appDownloader = new AppDownloader();
        _downloadPromotions = new SparseArray<LocalPromotion>();
        _handler = new DownloadHandler();
        _completeReceiver = new CompleteReceiver();
        // The package receiver posts its events to _handler, so the handler must be built before
        // this line.
        _packageReceiver = new PackageChangeReceiver(_handler);
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The banner is inflated on its own because it becomes the list header in
        // onActivityCreated, not a row from the adapter.
        _headView = inflater.inflate(R.layout.promotion_top, null, false);
        View view = inflater.inflate(R.layout.fragment_promotion_list, null,
                false);
        _promotionListView = (ListView) view.findViewById(R.id.promotion_list);

        view.findViewById(R.id.back_layout).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        _adapter = new PromotionAdapter();
        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView after an adapter is set.
        _promotionListView.addHeaderView(_headView);
        _promotionListView.setAdapter(_adapter);
        _promotionListView.setOnScrollListener(this);
        // Only a successful response changes the screen; a failure leaves _promotions null, so the
        // adapter stays empty.
        _loader.load(buildRequest(),
                new PromotionLoader.SignalLoadingListener() {

                    @Override
                    public void onLoadingReceived(
                            final PromotionListResponse response) {
                        addResponse(response);
                    }

                    @Override
                    public void onLoadingFailed(final int failureReason) {

                    }
                });
        _installedMap = AppHelper.getInstalledApp(getActivity());
        registerReceiver();
    }

    private void registerReceiver() {
        getActivity().registerReceiver(_completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and a filter with no data scheme would not
        // match intents that have data.
        packageFilter.addDataScheme("package");
        getActivity().registerReceiver(_packageReceiver, packageFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LOG.isDebugEnabled()) {
            LOG.debug("on destory");
        }

        // Removes both receivers registered in registerReceiver; they were registered on the
        // activity, so they are removed from the activity too.
        getActivity().unregisterReceiver(_completeReceiver);
        getActivity().unregisterReceiver(_packageReceiver);
    }

    /**
     * With no top promotion, the header's click listener is never set and its image is not loaded.
     * The list is replaced as a whole, and notifyDataSetChanged makes getView read the new
     * entries.
     */
    protected void addResponse(final PromotionListResponse response) {
        _topPromotion = null == response.getTopPromotion() ? null
                : BeanHelper.copyProperties(_installedMap, response.getTopPromotion());
        if (_topPromotion != null) {
            topClick();
            _imageLoader.displayImageView(_topPromotion.getPictureUrl(),
                    (SmartImageView) _headView.findViewById(R.id.top_promotion));
        }
        _promotions = BeanHelper.toPromotions(_installedMap,response.getPromotions());
        
        _adapter.notifyDataSetChanged();
    }
    
    
    /**
     * A header click runs the same action as a row button. handleOnclick leaves the status at
     * UNDOWNLOAD when it starts a download, so the check below is still true and disables the
     * header. checkUpdateView enables it again when a status message for the same package arrives.
     */
    private void topClick() {
        _headView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                handleOnclick(_topPromotion);
                if (LocalPromotion.AppStatus.UNDOWNLOAD.equals(_topPromotion.getAppStatus())) {
                    _headView.setClickable(false);
                }
            }
        });
    }

    private PromotionListRequest buildRequest() {
        return new PromotionListRequest();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll events can arrive before onActivityCreated creates the adapter, so the null check
        // guards that window.
        if (_adapter != null) {
            _adapter.scrollStateChanged(scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    /**
     * DownloadManager broadcasts completion for every download in the system. Ids not found in
     * _downloadPromotions, including the -1 default when the extra is missing, find no promotion
     * and are ignored.
     */
    class CompleteReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (_downloadPromotions != null) {
                LocalPromotion promotion = _downloadPromotions
                        .get((int) completeDownloadId);
                if (promotion != null) {
                    // The status is queried again because the completion broadcast also fires for
                    // failed or cancelled downloads.
                    if (_appDownloader.getStatusById(promotion.getDownloadId()) == DownloadManager.STATUS_SUCCESSFUL) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("downloadId:{} downlaod success",
                                    completeDownloadId);
                        }
                        
                        String uriString = _appDownloader.getFileName(promotion.getDownloadId());
                        String apkPath = null;
                        Uri uri = Uri.parse(uriString);
                        
                        // Content URIs are handed to the installer as they are; any other scheme
                        // is reduced to its path part.
                        if ("content".equals(uri.getScheme())) {
                            AppHelper.installByUri(context, uri);
                        }else {
                            // where the download manager saved it, which may carry a suffix
                            apkPath = uri.getPath();
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("apkfile path: {}", apkPath);
                            }
                            AppHelper.install(context, apkPath);
                        }
                        promotion.setAppStatus(LocalPromotion.AppStatus.DOWNLOADED);
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("downlaod failed");
                        }
                        promotion.setAppStatus(LocalPromotion.AppStatus.UNDOWNLOAD);
                    }

                    // Code 1 selects the download-result branch in DownloadHandler.handleMessage.
                    updateView(promotion, 1);
                }
            }}
    }

    /**
     * Status changes are posted as messages instead of changing views here; msgcode picks the
     * branch in DownloadHandler and the promotion travels in msg.obj.
     */
    private void updateView(LocalPromotion promotion, int msgcode) {
        if (_handler != null) {
            _handler.sendMessage(_handler.obtainMessage(msgcode, promotion));
        }
    }

    /**
     * Handles three message kinds: code 1 from CompleteReceiver carries a full LocalPromotion, and
     * the two PackageChangeReceiver codes carry only a package name as a String. Each kind ends in
     * checkUpdateView.
     */
    public class DownloadHandler extends Handler {
        
            @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                // download finished or failed
                case 1:
                    if(msg.obj instanceof LocalPromotion)
                        checkUpdateView((LocalPromotion)msg.obj);
                    break;
                case PackageChangeReceiver.APP_INSTALLED:
                    // Package events carry only a name, so a stub promotion holds just that name
                    // and the new status for the lookups that follow.
                    checkUpdateView(genPromotion((String) msg.obj,LocalPromotion.AppStatus.INSTALLED));
                    break;
                case PackageChangeReceiver.APP_UNINSTALL:
                    checkUpdateView(genPromotion((String) msg.obj,LocalPromotion.AppStatus.UNDOWNLOAD));
                    break;
                }
            }
            
            /**
             * The stub sets only package name and status; every other field keeps the default that
             * LocalPromotion gives it.
             */
            private LocalPromotion genPromotion(String packageName,LocalPromotion.AppStatus appStatus){
                LocalPromotion promotion = new LocalPromotion();
                promotion.setPackageName(packageName);
                promotion.setAppStatus(appStatus);
                return promotion;
            }

            private void checkUpdateView(LocalPromotion promotion) {
                if (promotion != null) {
                    // The top promotion is matched by package name. Status and download id are
                    // copied into it, and the header is made clickable again, undoing the disable
                    // done in topClick.
                    if (_topPromotion != null && _topPromotion.getPackageName().equals(promotion.getPackageName())) {
                        _topPromotion.setAppStatus(promotion.getAppStatus());
                        _topPromotion.setDownloadId(promotion.getDownloadId());
                        _headView.setClickable(true);
                    }
                    // The list is updated whether or not the top promotion matched, because the
                    // same app can appear in both places.
                    _adapter.updateView(promotion);
                }
            }
    }

    private class PromotionAdapter extends ImageAdapter implements
            OnClickListener {

        @Override
        public int getCount() {
            // Before the first response arrives, _promotions is null and the list shows no rows.
            return _promotions == null ? 0 : _promotions.size();
        }

        @Override
        public Object getItem(int position) {
            return _promotions == null ? null : _promotions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * _url and _view come from SIVHolder; getView fills _url and passes the holder to
         * fillImage.
         */
        private class ViewHolder extends SIVHolder {
            Button _appBtn;

            TextView _appName;

            TextView _appSize;

            TextView _desc;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder = null;
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.promotion_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder._appBtn = (Button) view
                        .findViewById(R.id.promotion_btn);
                viewHolder._appName = (TextView) view
                        .findViewById(R.id.promotion_appname);
                viewHolder._appSize = (TextView) view
                        .findViewById(R.id.promotion_appsize);
                viewHolder._desc = (TextView) view
                        .findViewById(R.id.promotion_desc);
                viewHolder.setImageView((SmartImageView) view
                        .findViewById(R.id.promotion_pic));
                // The click listener is attached once per inflated row, but the button's tag is
                // set again on every bind below. A recycled row therefore always reports the
                // promotion it currently shows.
                viewHolder._appBtn.setOnClickListener(this);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            if (_promotions != null) {
                LocalPromotion promotion = _promotions.get(position);

                viewHolder._url = promotion.getPictureUrl();
                viewHolder._appBtn.setTag(promotion);
                // Sets the image height so the picture fills the screen width and keeps its aspect
                // ratio. For example, a 1080 screen and a 720x400 picture give 1080f/720*400 =
                // 600; integer division would give 1*400 = 400. A picWidth of 0 makes the float
                // division infinite, and the int cast then yields Integer.MAX_VALUE.
                warpHeight(viewHolder._view,
                        promotion.getPictureWidth(),
                        promotion.getPictureHeight());
                fillImage(viewHolder, position);

                viewHolder._appName.setText(promotion.getAppName());
                viewHolder._appSize.setText("大小: " + promotion.getAppSize());
                viewHolder._desc.setText("描述: " + promotion.getDescription());
                changeDownloadText(promotion.getAppStatus(), viewHolder._appBtn);
            }

            return view;
        }

        /**
         * getViewHolder throws when the promotion is not in the list (indexOf gives -1) or when
         * its row is off-screen (getChildAt gives null). The exception is caught, so only a
         * visible row is repainted. An off-screen row still picks up the new status in getView,
         * because the list entry was updated before the view lookup.
         */
        public void updateView(LocalPromotion promotion) {
            ViewHolder holder = null;
            try {
                holder = getViewHolder(promotion);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("holder is null ? {}", holder);
            }
            if (holder != null) {
                // the list's own entry, which getViewHolder has brought up to date
                holder._appBtn.setTag(_promotions.get(_promotions.indexOf(promotion)));
                changeDownloadText(promotion.getAppStatus(), holder._appBtn);
            }
        }

        /**
         * A null status makes the enum switch throw NullPointerException. DOWNLOADING keeps the
         * button's current text and only greys and disables it.
         */
        private void changeDownloadText(LocalPromotion.AppStatus status,
                Button btn) {
            switch (status) {
            case UNDOWNLOAD:
                btn.setClickable(true);
                btn.setTextColor(Color.WHITE);
                btn.setText(getActivity().getString(R.string.download_btn));
                break;
            case INSTALLED:
                btn.setClickable(true);
                btn.setTextColor(Color.WHITE);
                btn.setText(getActivity().getString(R.string.start_btn));
                break;
            case DOWNLOADED:
                btn.setClickable(true);
                btn.setTextColor(Color.WHITE);
                btn.setText(getActivity().getString(R.string.install_btn));
                break;
            case DOWNLOADING:
                btn.setClickable(false);
                btn.setTextColor(Color.GRAY);
                break;
            default:
            }
        }

        /**
         * The child index converts a data position into a ListView child. ListView positions
         * include the header, while getChildAt counts only rows on screen. For example, position 5
         * with one header and first visible position 3 gives child 5 - 3 + 1 = 3. The list entry's
         * status and download id are overwritten before the lookup.
         */
        private ViewHolder getViewHolder(LocalPromotion promotion) {
            int position = _promotions.indexOf(promotion);
            LocalPromotion localPromotin = _promotions.get(position);
            localPromotin.setAppStatus(promotion.getAppStatus());
            localPromotin.setDownloadId(promotion.getDownloadId());
            BeanHelper.copyProperties(promotion, localPromotin);
            int first = _promotionListView.getFirstVisiblePosition();
            View view = _promotionListView.getChildAt(position - first
                    + _promotionListView.getHeaderViewsCount());
            if (LOG.isDebugEnabled()) {
                LOG.debug("first:{} position: {}, view :{} ", first, position,
                        view);
            }
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (LOG.isDebugEnabled()) {
                LOG.debug("holder:{}", viewHolder);
            }
            return viewHolder;
        }

        @Override
        public void onClick(View v) {
            // The tag is the promotion bound in getView, and handleOnclick reads its status while
            // it is still UNDOWNLOAD. Setting DOWNLOADING afterwards matters: done earlier, the
            // click would start no download.
            LocalPromotion promotion = (LocalPromotion) v.getTag();
            handleOnclick(promotion);

            if (v instanceof Button) {
                if (promotion.getAppStatus().equals(
                        LocalPromotion.AppStatus.UNDOWNLOAD)) {
                    Button btn = (Button) v;
                    btn.setClickable(false);
                    btn.setTextColor(Color.GRAY);
                    promotion
                            .setAppStatus(LocalPromotion.AppStatus.DOWNLOADING);
                }
            }

        }
        
        private void warpHeight(SmartImageView _view, int picWidth, int picHeight) {
            _view.getLayoutParams().height = (int) ((float)DeviceHelper.Util.getScreenWidth(getActivity()) / picWidth * picHeight);
        }

    }

    /**
     * Only UNDOWNLOAD, INSTALLED and DOWNLOADED trigger an action, and DOWNLOADING falls through
     * doing nothing. A new download's id is saved on the promotion, in _downloadPromotions and in
     * preferences under the app key. The app key, built from package name and version code, is
     * also used as the apk file name.
     */
    private void handleOnclick(LocalPromotion promotion) {
        if(promotion != null){
            switch(promotion.getAppStatus()){
            case UNDOWNLOAD:
                String appkey = AppHelper.getAppkey(promotion.getPackageName(),
                        promotion.getVersionCode());
                long downloadId = _appDownloader.downloadApp(
                        promotion.getPromotionUrl(), promotion.getAppName(),
                        appkey + ".apk");
                LOG.debug("download url: {}, downloadid:{}", promotion.getPromotionUrl(), downloadId);
                promotion.setDownloadId((int)downloadId);
                _downloadPromotions.put((int) downloadId, promotion);
                PreferencesHelper.putLong(getActivity(), appkey, downloadId);
                click(promotion.getPackageName(), promotion.getVersionCode(), ClickType.DOWNLOAD);
                break;
            case INSTALLED:
                AppHelper.launchApp(getActivity(), promotion.getPackageName());
                click(promotion.getPackageName(), promotion.getVersionCode(), ClickType.LAUNCH);
                break;
            case DOWNLOADED:
                handleInstall(getActivity(), promotion.getDownloadId());
                click(promotion.getPackageName(), promotion.getVersionCode(), ClickType.INSTALL);
                break;
            }
        }
    }

    /**
     * The downloaded file is installed through its content URI when it has one. A file URI is
     * turned into an absolute path, and any other string is passed on as the path.
     */
    private void handleInstall(Context context, long downloadid) {
        String uriString = _appDownloader.getFileName(downloadid);
        Uri uri = Uri.parse(uriString);
        
        String apkPath = uriString;
        if ("content".equals(uri.getScheme())) {
            AppHelper.installByUri(context, uri);
        } else {
            if ("file".equals(uri.getScheme())) {
                apkPath = new File(uri.getPath()).getAbsolutePath();
            }
            AppHelper.install(getActivity(), apkPath);
        }
    }
    
    /**
     * Each handled click is reported once to every registered lifecycle listener, with the app's
     * package, version and the kind of click.
     */
    private void click(final String packageName, final int versionCode, final ClickType clickType) {
        _lifecycleListenerSupport.foreachComponent(new Visitor<LifecycleListener>() {

            @Override
            public void visit(LifecycleListener t) throws Exception {
                t.click(packageName, versionCode, clickType);
            }
            
        });
    }
    
}
