/*
 * Wraps the system DownloadManager. downloadApp enqueues a URL and returns the manager's id, and
 * the two lookups query that id again for its status or local URI. The manager is fetched once, at
 * construction, from the Context in PromotionContext's configuration, so that configuration must
 * exist before an AppDownloader is built.
 */
package com.huaban.sdk.promotion.core.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.huaban.sdk.promotion.core.PromotionContext;

public class AppDownloader {

    public AppDownloader() {
        this._downloadManager = (DownloadManager) PromotionContext.getInstance().getConfiguration()._context
                .getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Enqueues the download into the public Downloads directory under fileName.
     */
    public long downloadApp(final String url, final String title, final String fileName) {
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        return this._downloadManager.enqueue(request);
    }

    /**
     * The download's DownloadManager status, or -1 when it is unknown.
     */
    public int getStatusById(final long id) {
        // Each lookup opens its own cursor through query, filtered to this single id.
        final Cursor cursor = query(id);
        try {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            // The cursor is closed in finally, so it is released even when the column read throws.
            cursor.close();
        }
    }

    /**
     * The download's local URI as a string.
     */
    public String getFileName(final long id) {
        final Cursor cursor = query(id);
        try {
            // When no row matches the id, for example an id already removed from the manager, the
            // result is null rather than an exception.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) : null;
        } finally {
            cursor.close();
        }
    }

    private Cursor query(final long id) {
        return this._downloadManager.query(new DownloadManager.Query().setFilterById(id));
    }

    private final DownloadManager _downloadManager;
}
