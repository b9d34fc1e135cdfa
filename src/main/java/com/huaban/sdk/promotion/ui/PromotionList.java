/*
 * An activity with no layout of its own. On creation it shows a new promotion list fragment
 * through FragmentHelper.
 */
package com.huaban.sdk.promotion.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.huaban.sdk.promotion.helper.FragmentHelper;
import com.huaban.sdk.promotion.ui.fragment.PromotionListFragment;

public class PromotionList extends FragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so a recreated activity also gets a fresh fragment instance.
        FragmentHelper.replaceFragment(
                getSupportFragmentManager(),
                new PromotionListFragment(),
                null);
    }
}
