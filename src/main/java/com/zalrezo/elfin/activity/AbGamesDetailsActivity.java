/*
 * Activity that takes its title from the Name of the GameInfo passed under IntentUtils.EXTRA_GAME.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.util.IntentUtils;

public class AbGamesDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The GameInfo extra is required: without it the cast gives null and reading Name throws.
        setTitle(((GameInfo) getIntent().getSerializableExtra(IntentUtils.EXTRA_GAME)).Name);
    }
}
