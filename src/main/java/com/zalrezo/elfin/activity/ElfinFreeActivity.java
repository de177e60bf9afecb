/*
 * Activity with a static start helper; the NEW_TASK flag lets that helper be called with a
 * non-activity context such as the application.
 */
package com.zalrezo.elfin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ElfinFreeActivity extends Activity {

    public static void toCallActivity(Context context) {
        Intent intent = new Intent(context, ElfinFreeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
