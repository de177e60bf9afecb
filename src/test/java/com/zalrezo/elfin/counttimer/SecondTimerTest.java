package com.zalrezo.elfin.counttimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SecondTimerTest {

    private final List<Integer> events = new ArrayList<>();

    private SecondTimer start(int seconds, int cancelAfterMillis) {
        SecondTimer timer = new SecondTimer(seconds) {
            @Override
            protected void onTick(int secondsLeft) {
                events.add(secondsLeft);
            }

            @Override
            public void onFinish() {
                events.add(0);
            }
        };
        timer.start();
        ShadowLooper.idleMainLooper(cancelAfterMillis, TimeUnit.MILLISECONDS);
        timer.cancel();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        return timer;
    }

    @Test
    public void ticksEachSecondThenFinishesOnceOrNotAfterCancel() {
        start(3, 10000);
        assertEquals(Arrays.asList(3, 2, 1, 0), events);
        events.clear();
        start(3, 1500);
        assertEquals(Arrays.asList(3, 2), events);
    }
}
