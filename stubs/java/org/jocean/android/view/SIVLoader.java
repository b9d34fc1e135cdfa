/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.android.view;

import android.content.Context;
import android.content.res.Resources;

import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jocean.android.bitmap.BitmapAgent;
import org.jocean.android.bitmap.CompositeBitmap;
import org.jocean.android.bitmap.CompositeBitmapDrawable;
import org.jocean.idiom.ExectionLoop;
import org.jocean.rosa.api.TransactionPolicy;

/**
 * Loads the pictures of queued SmartImageViews (each view's holder says which URL). Called on the UI
 * thread; a loaded picture is set on the UI loop, and only if the view's holder still wants it.
 */
public class SIVLoader {
    private final Resources _resources;
    private final BitmapAgent _agent;
    private final ExectionLoop _uiLoop;
    private final Set<SmartImageView> _queued = new LinkedHashSet<SmartImageView>();
    private boolean _busy = false;

    public SIVLoader(final Context context, final BitmapAgent agent, final ExectionLoop uiLoop, final Object unused) {
        this._resources = context.getResources();
        this._agent = agent;
        this._uiLoop = uiLoop;
    }

    /** Shows the holder's picture if memory has it; true then. */
    public boolean checkAndTryLoadBitmapFromMemory(final SIVHolder holder) {
        final CompositeBitmap bitmap = _agent.tryRetainFromMemorySync(URI.create(holder._url));
        if (bitmap == null) {
            return false;
        }
        try {
            holder._view.replaceDrawable(new CompositeBitmapDrawable(_resources, bitmap));
        } finally {
            bitmap.release();
        }
        return true;
    }

    public void addView(final SmartImageView view) {
        _queued.add(view);
    }

    public void markOnBusy() {
        _busy = true;
    }

    public void markOnIdle() {
        _busy = false;
    }

    public void loadBitmaps() {
        if (!_busy) {
            tryForceLoadBitmapsOnce();
        }
    }

    public void tryForceLoadBitmapsOnce() {
        final BitmapAgent.BitmapTransaction transaction = _agent.createBitmapTransaction();
        for (final SmartImageView view : _queued) {
            final String url = view._holder == null ? null : view._holder._url;
            if (url != null) {
                transaction.loadAnyway(URI.create(url), view, new Reactor(url), null,
                        new TransactionPolicy().maxRetryCount(1));
            }
        }
        _queued.clear();
    }

    private class Reactor implements BitmapAgent.BitmapReactor<SmartImageView> {
        private final String _url;

        Reactor(final String url) {
            this._url = url;
        }

        private void show(final SmartImageView view, final CompositeBitmap bitmap) {
            bitmap.retain();
            _uiLoop.submit(() -> {
                try {
                    if (_url.equals(view._holder._url)) {
                        view.replaceDrawable(new CompositeBitmapDrawable(_resources, bitmap));
                    }
                } finally {
                    bitmap.release();
                }
            });
        }

        @Override
        public void onBitmapCached(final SmartImageView view, final CompositeBitmap bitmap, final boolean isSource) {
            show(view, bitmap);
        }

        @Override
        public void onBitmapReceived(final SmartImageView view, final CompositeBitmap bitmap) {
            show(view, bitmap);
        }

        @Override
        public void onStartLoadFromDisk(final SmartImageView view) {
        }

        @Override
        public void onStartDownload(final SmartImageView view) {
        }

        @Override
        public void onTransportActived(final SmartImageView view) {
        }

        @Override
        public void onTransportInactived(final SmartImageView view) {
        }

        @Override
        public void onContentTypeReceived(final SmartImageView view, final String contentType) {
        }

        @Override
        public void onProgress(final SmartImageView view, final long current, final long total) {
        }

        @Override
        public void onTransactionFailure(final SmartImageView view, final int failureReason) {
        }
    }
}
