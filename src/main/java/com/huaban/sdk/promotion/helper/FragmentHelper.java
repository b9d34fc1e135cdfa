package com.huaban.sdk.promotion.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentHelper {

    /**
     * Puts the fragment in place of the activity's whole content.
     */
    public static void replaceFragment(final FragmentManager manager, final Fragment fragment, final String tag) {
        manager.beginTransaction().replace(android.R.id.content, fragment, tag).commit();
    }
}
