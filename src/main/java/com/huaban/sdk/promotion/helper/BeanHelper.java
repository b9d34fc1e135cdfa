/*
 * Maps promotion beans to local LocalPromotion objects. Records that come from the API are mapped
 * through copyProperties(Map, Promotion). That call copies the display and version fields, then
 * sets the install status from a map of installed apps keyed by package name. toPromotions applies
 * this to each element of an array, and copyProperties(LocalPromotion, LocalPromotion) copies one
 * local record's fields onto another.
 */
package com.huaban.sdk.promotion.helper;

import com.huaban.sdk.api.promotion.bean.Promotion;
import com.huaban.sdk.promotion.bean.AppInfo;
import com.huaban.sdk.promotion.bean.LocalPromotion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BeanHelper {

    /**
     * Copies every shown field, including local state (status, download id, file path), onto an
     * existing object so its identity is kept.
     */
    public static void copyProperties(final LocalPromotion dest, final LocalPromotion src) {
        dest.setAppName(src.getAppName());
        dest.setAppSize(src.getAppSize());
        dest.setDescription(src.getDescription());
        dest.setPackageName(src.getPackageName());
        dest.setPictureHeight(src.getPictureHeight());
        dest.setPictureUrl(src.getPictureUrl());
        dest.setPictureWidth(src.getPictureWidth());
        dest.setPinid(src.getPinid());
        dest.setPromotionUrl(src.getPromotionUrl());
        dest.setVersionCode(src.getVersionCode());
        dest.setVersionName(src.getVersionName());
        dest.setAppStatus(src.getAppStatus());
        dest.setDownloadId(src.getDownloadId());
        dest.setFilePath(src.getFilePath());
    }

    /**
     * Download id and file path are left unset. The status is only ever INSTALLED or UNDOWNLOAD,
     * never a download-in-progress state.
     */
    public static LocalPromotion copyProperties(final Map<String, AppInfo> installedMap, final Promotion promotion) {
        final LocalPromotion localPromotion = new LocalPromotion();
        localPromotion.setAppName(promotion.getAppName());
        localPromotion.setAppSize(promotion.getAppSize());
        localPromotion.setDescription(promotion.getDescription());
        localPromotion.setPackageName(promotion.getPackageName());
        localPromotion.setPictureHeight(promotion.getPictureHeight());
        localPromotion.setPictureUrl(promotion.getPictureUrl());
        localPromotion.setPictureWidth(promotion.getPictureWidth());
        localPromotion.setPinid(promotion.getPinid());
        localPromotion.setPromotionUrl(promotion.getPromotionUrl());
        localPromotion.setVersionCode(promotion.getVersionCode());
        localPromotion.setVersionName(promotion.getVersionName());
        // Runs after setPackageName, because the installed check looks up by package name.
        checkAppstatus(installedMap, localPromotion);
        return localPromotion;
    }

    /**
     * Keeps array order, one entry per element; an empty array gives an empty list.
     */
    public static List<LocalPromotion> toPromotions(final Map<String, AppInfo> installedMap, final Promotion[] promotions) {
        final List<LocalPromotion> localPromotions = new ArrayList<LocalPromotion>();
        for (int i = 0; i < promotions.length; ++i) {
            final LocalPromotion promoton = BeanHelper.copyProperties(installedMap, promotions[i]);
            localPromotions.add(promoton);
        }
        return localPromotions;
    }

    /**
     * An app that is not installed is marked UNDOWNLOAD even if a file was downloaded earlier,
     * because this code has no knowledge of downloads.
     */
    private static void checkAppstatus(final Map<String, AppInfo> installedMap, final LocalPromotion promotion) {
        final boolean installed = AppHelper.appIsInstalled(installedMap, promotion.getPackageName());
        if (installed) {
            promotion.setAppStatus(LocalPromotion.AppStatus.INSTALLED);
        } else {
            promotion.setAppStatus(LocalPromotion.AppStatus.UNDOWNLOAD);
        }
    }

}
