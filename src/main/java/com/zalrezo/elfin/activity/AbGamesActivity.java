/*
 * Activity whose only work is to take its title from the name passed under IntentUtils.EXTRA_NAME.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalrezo.elfin.util.IntentUtils;

public class AbGamesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(IntentUtils.EXTRA_NAME));
    }
}
