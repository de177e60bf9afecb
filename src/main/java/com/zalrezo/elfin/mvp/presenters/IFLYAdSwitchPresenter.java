/*
 * Asks the backend whether the iFlytek ad is switched on for a site, then reports the parsed
 * status and show flag, or a failure, to an IFLYAdSwitchViews on the main thread.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrezo.elfin.mvp.views.IFLYAdSwitchViews;
import com.zalrezo.elfin.util.HttpUtils;

import okhttp3.Call;

public class IFLYAdSwitchPresenter {

    private Context context;
    private IFLYAdSwitchViews switchViews;
    private Call call;

    public IFLYAdSwitchPresenter(Context context, IFLYAdSwitchViews switchViews) {
        this.context = context;
        this.switchViews = switchViews;
    }

    public void load(int site) {
        // Each load replaces call, so stop cancels only the most recent request; in the tests, two
        // loads followed by a stop still give one answer.
        call = HttpUtils.get(context, "ad/switch?site=" + site, new HttpUtils.ResultListener() {
            @Override
            public void onResult(String body) {
                // A null body (a failed or non-2xx request) makes fromJson return null, and a
                // missing key makes get return null; either way the next call throws, and the
                // catch below turns that into onSwitchFail.
                String status = null;
                boolean isShow = false;
                try {
                    JsonObject result = new Gson().fromJson(body, JsonObject.class);
                    status = result.get("status").getAsString();
                    isShow = result.get("isShow").getAsBoolean();
                } catch (RuntimeException e) {
                    status = null;
                }
                if (status == null) {
                    switchViews.onSwitchFail();
                } else {
                    switchViews.onSwitchSuc(status, isShow);
                }
            }
        });
    }

    public void stop() {
        // load must run first, because call is null until then.
        call.cancel();
    }
}
