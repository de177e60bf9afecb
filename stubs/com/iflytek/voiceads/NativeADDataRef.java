// Stand-in for the iFlytek ad SDK, an ad service: see IFLYNativeAd.
package com.iflytek.voiceads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeADDataRef {

    /** What was reported to the ad service: "exposure", or "click" with the touch positions. */
    public final List<String> reports = new ArrayList<>();
    IFLYNativeAd nativeAd;
    private final String image;
    private final String adtype;
    private final String adSourceMark;

    public NativeADDataRef(String image, String adtype, String adSourceMark) {
        this.image = image;
        this.adtype = adtype;
        this.adSourceMark = adSourceMark;
    }

    public String getImage() {
        return image;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getAdSourceMark() {
        return adSourceMark;
    }

    public void onExposured(View view) {
        reports.add("exposure");
    }

    public void onClicked(View view) {
        reports.add("click " + nativeAd.touchDown + " " + nativeAd.touchUp);
    }
}
