/*
 * Application subclass that stores itself as a static singleton in onCreate, opens the private
 * "elfin" preferences file and registers an Android log adapter with Logger.
 */
package com.zalrezo.elfin;

import android.app.Application;
import android.content.SharedPreferences;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class AppContext extends Application {

    private static AppContext instance;
    public SharedPreferences mSharePre;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line runs, so anything that reads it at
        // construction, such as BaseFragement's field, must be built after onCreate.
        instance = this;
        mSharePre = getSharedPreferences("elfin", MODE_PRIVATE);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
