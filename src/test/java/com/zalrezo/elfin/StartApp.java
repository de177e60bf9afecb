/*
 * Test helpers shared with AdFragmentTest, plus a manual test that runs one splash with an ad
 * taken from system properties and prints its progress. The static loopback Backend is reused
 * across tests, launch builds the app's launch intent with an AdPassData, and run moves the main
 * looper clock forward in 100 ms steps while real threads keep working.
 */
package com.zalrezo.elfin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.voiceads.IFLYNativeAd;
import com.zalrezo.elfin.activity.SplashActivity;
import com.zalrezo.elfin.entity.AdPassData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

// The app's start, with Robolectric its host: see README.md
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * ad.png on the test classpath, as a URL string the app loads as the ad image.
     */
    static final String IMAGE = StartApp.class.getResource("/ad.png").toString();
    static Backend backend;

    static void startBackend() throws IOException {
        // Created once and then shared; any test that stops it must set it to null so that a new
        // one is started.
        if (backend == null) {
            backend = new Backend();
            // The port comes from backend_url so the app's requests reach this server; the URL
            // must name an explicit port, because Uri.getPort gives -1 otherwise.
            backend.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.backend_url)).getPort());
        }
        backend.settings.clear();
        backend.counts.clear();
        // ADS is static, so clearing it keeps ads from leaking from one test into the next.
        IFLYNativeAd.ADS.clear();
    }

    // the launcher activity with the ad (image, link type, link, title, id), or none
    static ActivityController<SplashActivity> launch(String... ad) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalrezo.elfin");
        // With no ad arguments no extra is added, and SplashActivity reads a null AdPassData.
        if (ad.length > 0) {
            AdPassData data = new AdPassData();
            data.adImgUrl = ad[0];
            data.adLinkType = ad[1];
            data.adJumpLink = ad[2];
            data.adTitle = ad[3];
            data.adDataId = ad[4];
            intent.putExtra(SplashActivity.EXTRA_AD_PASS_DATA, data);
        }
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    // real time and the clock run, 100 ms a step, for millis or, with toAd, until an ad shows or the splash ends
    static void run(Activity splash, int millis, boolean toAd) throws InterruptedException {
        View countdown = splash.findViewById(R.id.id_countdown_time);
        // The loop runs millis / 100 steps, rounded down: 8000 gives at most 80 steps and 150
        // gives one.
        for (int i = 0; i < millis / 100 && !(toAd && (countdown.isShown() || splash.isFinishing())); i++) {
            // The real sleep gives OkHttp and the backend threads time to work, while the clock
            // advance fires timers and delayed posts.
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void start() throws Exception {
        startBackend();
        // Each ad field can be overridden with a system property such as -Dad.img, falling back to
        // IMAGE and a loopback link.
        Activity splash = launch(System.getProperty("ad.img", IMAGE), System.getProperty("ad.type", "1"),
                System.getProperty("ad.link", "http://127.0.0.1/"), System.getProperty("ad.title", "Elfin"),
                System.getProperty("ad.id", "1")).get();
        TextView countdown = (TextView) splash.findViewById(R.id.id_countdown_time);
        CharSequence shown = "";
        // At most 150 runs of 100 ms, which is 15 s on the clock, or until the splash finishes.
        for (int i = 0; i < 150 && !splash.isFinishing(); i++) {
            run(splash, 100, false);
            if (!shown.equals(countdown.getText())) {
                shown = countdown.getText();
                System.out.println("countdown: " + shown + ", image loaded: "
                        + (((ImageView) splash.findViewById(R.id.id_img_splash_ad)).getDrawable() != null));
            }
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("moved on to: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
        backend.stop();
    }
}
