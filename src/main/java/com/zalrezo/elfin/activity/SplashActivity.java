/*
 * Activity that reads an optional AdPassData from its intent and adds an AdFragment built from it
 * over the whole content area.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.fragment.AdFragment;

public class SplashActivity extends Activity {

    public static final String EXTRA_AD_PASS_DATA = "ad_pass_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent carries no ad extra, and passed to AdFragment.newInstance as it is.
        AdPassData data = getIntent().getParcelableExtra(EXTRA_AD_PASS_DATA);
        getFragmentManager().beginTransaction().add(android.R.id.content, AdFragment.newInstance(data)).commit();
    }
}
