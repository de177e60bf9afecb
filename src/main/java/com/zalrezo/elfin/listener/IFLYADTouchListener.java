/*
 * Touch listener that passes the finger-down and finger-up positions on an ad view to an iFlytek
 * native ad.
 */
package com.zalrezo.elfin.listener;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.voiceads.IFLYNativeAd;

public class IFLYADTouchListener implements View.OnTouchListener {

    private IFLYNativeAd nativeAd;

    public IFLYADTouchListener(IFLYNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            nativeAd.setTouchDown(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            nativeAd.setTouchUp(event.getX(), event.getY());
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the positions are recorded.
        return false;
    }
}
