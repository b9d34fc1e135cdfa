/*
 * Static helpers for installed and promoted apps: a map of installed packages, the key that names
 * one app version, and starting the system installer or an app's launcher. Both install entry
 * points go through startInstaller. It starts an ACTION_VIEW activity typed as an APK, then
 * reports a SYSTEM_INSTALL click to the LifecycleListeners held in the PromotionContext
 * configuration, so that configuration must be set up before either is called.
 */
package com.huaban.sdk.promotion.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.huaban.sdk.promotion.bean.AppInfo;
import com.huaban.sdk.promotion.core.PromotionContext;
import com.huaban.sdk.promotion.core.listener.LifecycleListener;
import com.huaban.sdk.promotion.core.listener.LifecycleListener.ClickType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jocean.idiom.Visitor;

public class AppHelper {

    /**
     * PromotionListTest checks this same literal on the intent that gets started.
     */
    static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * The installed packages, keyed by package name.
     */
    public static Map<String, AppInfo> getInstalledApp(final Context context) {
        final Map<String, AppInfo> installed = new HashMap<String, AppInfo>();
        // Flags 0 requests no optional PackageInfo parts; only the name and the two version fields
        // are read.
        for (final PackageInfo pkg : context.getPackageManager().getInstalledPackages(0)) {
            final AppInfo app = new AppInfo();
            app.setPackageName(pkg.packageName);
            app.setVersionName(pkg.versionName);
            app.setVersionCode(pkg.versionCode);
            // A package name seen twice overwrites the earlier entry, so the map keeps one AppInfo
            // per package.
            installed.put(pkg.packageName, app);
        }
        return installed;
    }

    public static boolean appIsInstalled(final Map<String, AppInfo> installedMap, final String packageName) {
        // Only key presence is checked, so any installed version counts, whatever its versionCode.
        return installedMap.containsKey(packageName);
    }

    /**
     * Names one version of one package, e.g. "com.example.app_3"; the downloaded APK is saved as
     * that name plus ".apk".
     */
    public static String getAppkey(final String packageName, final int versionCode) {
        return packageName + "_" + versionCode;
    }

    public static void install(final Context context, final String apkPath) {
        // The plain path also serves to read the archive's package and version afterwards.
        startInstaller(context, Uri.fromFile(new File(apkPath)), apkPath);
    }

    public static void installByUri(final Context context, final Uri uri) {
        // Only a file: URI has a path that can be read; for any other scheme the listeners get a
        // null package and version 0.
        startInstaller(context, uri, "file".equals(uri.getScheme()) ? uri.getPath() : null);
    }

    /**
     * Hands the APK to the system installer, then tells the listeners, with the package read from
     * the archive when there is a path to read it from.
     */
    private static void startInstaller(final Context context, final Uri uri, final String apkPath) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // NEW_TASK is required because the Context may be an Application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The installer starts before the archive is read, so if startActivity throws, no listener
        // is told.
        context.startActivity(intent);

        final PackageInfo archive = null == apkPath ? null
                : context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        final String packageName = null == archive ? null : archive.packageName;
        final int versionCode = null == archive ? 0 : archive.versionCode;
        // The anonymous Visitor captures the final packageName and versionCode, so every visited
        // listener receives the same values.
        PromotionContext.getInstance().getConfiguration()._lifecycleListenerSupport
                .foreachComponent(new Visitor<LifecycleListener>() {

                    @Override
                    public void visit(final LifecycleListener listener) throws Exception {
                        listener.click(packageName, versionCode, ClickType.SYSTEM_INSTALL);
                    }
                });
    }

    public static void launchApp(final Context context, final String packageName) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher activity gives a null intent, and then nothing starts.
        if (null != intent) {
            context.startActivity(intent);
        }
    }
}
