// Stand-in for the iFlytek ad SDK, an ad service: see IFLYNativeAd.
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYNativeListener {

    void onADLoaded(List<NativeADDataRef> adList);

    void onAdFailed(AdError error);
}
