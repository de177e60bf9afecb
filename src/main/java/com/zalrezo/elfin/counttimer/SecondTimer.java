/*
 * CountDownTimer counted in whole seconds, ticking once a second and handing subclasses the
 * seconds left.
 */
package com.zalrezo.elfin.counttimer;

import android.os.CountDownTimer;

public abstract class SecondTimer extends CountDownTimer {

    public SecondTimer(int seconds) {
        super(seconds * 1000L, 1000);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up, so a tick that comes a little late still shows the full second: 4998 ms left
        // gives (4998 + 999) / 1000 = 5.
        onTick((int) ((millisUntilFinished + 999) / 1000));
    }

    protected abstract void onTick(int secondsLeft);
}
