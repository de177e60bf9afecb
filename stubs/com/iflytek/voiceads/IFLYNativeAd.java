// Stand-in for the iFlytek ad SDK, an ad service not served here: it serves only the ads a caller
// put in ADS first (a test, or the start runner), else onAdFailed, and keeps what is reported to it.
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IFLYNativeAd {

    public static final List<NativeADDataRef> ADS = new ArrayList<>();
    private final IFLYNativeListener listener;
    String touchDown = "";
    String touchUp = "";

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.listener = listener;
    }

    public void loadAd(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (ADS.isEmpty()) {
                    listener.onAdFailed(new AdError("no ad"));
                    return;
                }
                List<NativeADDataRef> ads = new ArrayList<>(ADS.subList(0, Math.min(count, ADS.size())));
                for (NativeADDataRef ad : ads) {
                    ad.nativeAd = IFLYNativeAd.this;
                }
                listener.onADLoaded(ads);
            }
        });
    }

    public void setTouchDown(float x, float y) {
        touchDown = x + "," + y;
    }

    public void setTouchUp(float x, float y) {
        touchUp = x + "," + y;
    }
}
