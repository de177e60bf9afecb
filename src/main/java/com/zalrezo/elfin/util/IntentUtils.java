/*
 * Extra keys and start helpers for the three game activities; each helper stores exactly the
 * extras that its activity reads back under the same keys.
 */
package com.zalrezo.elfin.util;

import android.content.Context;
import android.content.Intent;

import com.zalrezo.elfin.activity.AbGamesActivity;
import com.zalrezo.elfin.activity.AbGamesDetailsActivity;
import com.zalrezo.elfin.activity.WebGamesActivity;
import com.zalrezo.elfin.entity.GameInfo;

public class IntentUtils {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_GAME = "game_info";

    public static void toCallWebGamesActivity(Context context, String name, String path) {
        Intent intent = new Intent(context, WebGamesActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PATH, path);
        // Unlike ElfinFreeActivity's helper, these add no NEW_TASK flag, so the context passed in
        // should be an activity.
        context.startActivity(intent);
    }

    public static void toCallAbGames(Context context, String title) {
        Intent intent = new Intent(context, AbGamesActivity.class);
        intent.putExtra(EXTRA_NAME, title);
        context.startActivity(intent);
    }

    public static void toAbGamesDetailsActivity(Context context, GameInfo gameInfo) {
        Intent intent = new Intent(context, AbGamesDetailsActivity.class);
        // AbGamesDetailsActivity reads this back with getSerializableExtra and a cast to GameInfo.
        intent.putExtra(EXTRA_GAME, gameInfo);
        context.startActivity(intent);
    }
}
