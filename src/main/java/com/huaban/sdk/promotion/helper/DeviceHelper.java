/*
 * Gathers device and host-app facts into a DeviceInfo. readDeviceInfo fills screen size, density,
 * brand, model, RAM and storage sizes and desired wallpaper size. initAbsInfo then adds the host
 * package name, version and channel. Most readers catch their failures and fall back to "" or 0,
 * so building the info rarely throws.
 */
package com.huaban.sdk.promotion.helper;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.huaban.sdk.promotion.bean.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceHelper {

    private static final String EMPTY = "123456789ABCDEF";
    /**
     * Upper bound on brand and model length; longer values are cut to their first 32 characters.
     */
    private static final int MAX_LEN = 32;
    /**
     * Key of the manifest meta-data entry whose value, if present, replaces the default channel
     * name.
     */
    static final String CHANNEL_NAME = "UMENG_CHANNEL";

    public static DeviceInfo readDeviceInfo(final Context context) {
        final DeviceInfo device = new DeviceInfo();
        final DisplayMetrics display = Util.getDisplayMetrics(context);
        device.setSdkVersion(Build.VERSION.SDK_INT)
                .setWidth(display.widthPixels)
                .setHeight(display.heightPixels)
                .setDensityDpi(display.densityDpi)
                .setBrand(DeviceHelper.getBrand())
                .setModel(DeviceHelper.getModel())
                .setRamSize(DeviceHelper.getRamSize(context))
                .setRomSize(DeviceHelper.getRomSize(context))
                .setDesiredWidth(Util.getDesiredWallpaperWidth(context))
                .setDesiredHeight(Util.getDesiredWallpaperHeight(context));
        // Runs last, and may return early without setting package, version or channel.
        initAbsInfo(device, context);
        return device;
    }

    /**
     * When the own package cannot be found, returns early and leaves all four fields unset.
     * Otherwise the channel is "promotion_sdk" unless the manifest meta-data holds a value under
     * CHANNEL_NAME.
     */
    private static void initAbsInfo(final DeviceInfo device, final Context context) {
        String channel;
        PackageInfo pkgInfo;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            channel = "promotion_sdk";
        } catch (final PackageManager.NameNotFoundException e) {
            return;
        }
        try {
            final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null metaData means the manifest has no meta-data at all; the default channel then
            // stays.
            final Object obj = appInfo.metaData != null ? appInfo.metaData.get(CHANNEL_NAME) : null;
            if (obj != null) {
                // String.valueOf lets a non-string meta-data value, such as a number, serve as the
                // channel.
                channel = String.valueOf(obj);
            }
        } catch (final PackageManager.NameNotFoundException e) {
        }
        device.setPackageName(pkgInfo.packageName)
                .setVersionCode(pkgInfo.versionCode)
                .setVersionName(pkgInfo.versionName)
                .setChannelName(channel);
    }

    @SuppressLint("DefaultLocale")
    public static String getBrand() {
        try {
            // A 40-character brand becomes its first 32 characters, upper-cased. toUpperCase uses
            // the default locale, hence the lint suppression.
            final String brand = Build.BRAND.length() > MAX_LEN ? Build.BRAND.substring(0, MAX_LEN) : Build.BRAND;
            return brand.toUpperCase();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, for example a null Build.BRAND.
        return "";
    }

    @SuppressLint("DefaultLocale")
    public static String getModel() {
        try {
            final String model = Build.MODEL.length() > MAX_LEN ? Build.MODEL.substring(0, MAX_LEN) : Build.MODEL;
            return model.toUpperCase();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressWarnings("unused")
    private static String getIMSI(final Context ctx) {
        String imsi = null;
        try {
            imsi = getTelephonyManager(ctx).getSubscriberId();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (imsi == null || imsi.isEmpty()) {
            imsi = EMPTY;
        }
        return imsi;
    }

    @SuppressWarnings("unused")
    private static String getIMEI(final Context ctx) {
        String imei = null;
        try {
            imei = getTelephonyManager(ctx).getDeviceId();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        if (imei == null || imei.isEmpty()) {
            imei = EMPTY;
        }

        return imei;
    }

    /**
     * Reads the first line of /proc/meminfo, takes its second whitespace-separated token in kB and
     * divides by 1024 to get MB. For "MemTotal: 2048000 kB", tokens[1] is 2048000, giving 2000. An
     * IOException gives 0.
     */
    public static int getRamSize(final Context context) {
        FileReader fr;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr);
            final String text = br.readLine();
            final String[] array = text.split("\\s+");
            return Integer.parseInt(array[1]) / 1024;
        } catch (final IOException e) {
            return 0;
        } finally {
            // Closing the BufferedReader also closes the wrapped FileReader.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (final IOException e) {
            }
        }

    }

    /**
     * Total size of the data partition in MB: block count times block size, divided by 1024 twice.
     * For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which gives 3906. Any
     * exception gives 0.
     */
    public static int getRomSize(final Context context) {
        int romsize = 0;
        try {
            final File root = Environment.getDataDirectory();
            final StatFs sf = new StatFs(root.getPath());
            final long blockSize = sf.getBlockSize();
            final long blockCount = sf.getBlockCount();
            // The product is computed in long before the int cast so large partitions don't
            // overflow.
            romsize = (int) ((blockCount * blockSize) / 1024 / 1024);
        } catch (final Exception e) {
        }
        return romsize;
    }

    public static TelephonyManager getTelephonyManager(final Context ctx) {
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static class Util {

        /**
         * Metrics come from the context's resources, so the sizes are in physical pixels.
         */
        public static DisplayMetrics getDisplayMetrics(final Context context) {
            return context.getResources().getDisplayMetrics();
        }

        public static int getScreenWidth(final Context context) {
            return getDisplayMetrics(context).widthPixels;
        }

        /**
         * 获取系统桌面的宽度
         */
        public static int getDesiredWallpaperWidth(final Context context) {
            // The launcher's requested minimum wallpaper size, which can be wider than the screen
            // on scrolling home screens.
            final WallpaperManager wm = WallpaperManager.getInstance(context);
            return wm.getDesiredMinimumWidth();
        }

        /**
         * 获取系统桌面的高度
         */
        public static int getDesiredWallpaperHeight(final Context context) {
            final WallpaperManager wm = WallpaperManager.getInstance(context);
            return wm.getDesiredMinimumHeight();
        }

    }
}
