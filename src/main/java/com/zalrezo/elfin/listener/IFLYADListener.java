/*
 * Listener base with empty iFlytek native ad callbacks, so subclasses override only the callbacks
 * they need.
 */
package com.zalrezo.elfin.listener;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;

import java.util.List;

public abstract class IFLYADListener implements IFLYNativeListener {

    @Override
    public void onADLoaded(List<NativeADDataRef> adList) {
    }

    @Override
    public void onAdFailed(AdError error) {
    }
}
