/*
 * Sends ad statistics reports to the backend and keeps each request so that all of them can be
 * cancelled together.
 */
package com.zalrezo.elfin.mvp.managers;

import android.content.Context;
import android.net.Uri;

import com.zalrezo.elfin.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BackgroundSettingsAdStatistics {

    private List<Call> calls = new ArrayList<>();

    // type："3" 展示，"1" 点击
    public void backgroundStatisticsAdCount(Context context, String adId, String type) {
        // No listener is given, so the answer is dropped; the Call is kept only so that it can be
        // cancelled.
        calls.add(HttpUtils.get(context, "ad/count?adId=" + Uri.encode(adId) + "&type=" + type, null));
    }

    public void cancelReqCountStatistics() {
        for (Call call : calls) {
            call.cancel();
        }
        // The list is emptied after cancelling, so it does not keep growing from one batch of
        // reports to the next.
        calls.clear();
    }
}
