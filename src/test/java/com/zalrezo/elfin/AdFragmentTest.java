/*
 * Robolectric tests of the splash ad flow. Each test launches SplashActivity with an ad given as
 * (image, link type, link, title, id), moves time forward with StartApp.run, and checks which
 * activity starts next, what the loopback backend counted and what the iFly stub recorded. setUp
 * resets the backend and the iFly ad list, and next() takes the started intents one at a time in
 * order.
 */
package com.zalrezo.elfin;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.NativeADDataRef;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.SplashActivity;
import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.mvp.presenters.IFLYAdSwitchPresenter;
import com.zalrezo.elfin.mvp.views.IFLYAdSwitchViews;
import com.zalrezo.elfin.util.IntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zalrezo.elfin.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdFragmentTest {

    private static final String LINK = "http://127.0.0.1:18090/page";

    @Before
    public void setUp() throws Exception {
        startBackend();
        // the stored last ad has this image, so the passed ad's click targets count
        AppContext.getInstance().mSharePre.edit().putString("last_ad_link_url", IMAGE).commit();
    }

    private Intent next() {
        // Removes and returns the oldest started intent not yet read, or null when there is none,
        // so each call moves on to the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertMovedOn(Activity splash) {
        assertEquals(ElfinFreeActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private void assertReported(String key) throws InterruptedException {
        // Polls for up to 100 × 20 ms = 2 s, because reports reach the backend on its own server
        // thread, then requires exactly one report, so a duplicate report also fails.
        for (int i = 0; i < 100 && !backend.counts.containsKey(key); i++) {
            Thread.sleep(20);
        }
        assertEquals(Integer.valueOf(1), backend.counts.get(key));
    }

    /**
     * Gives about 1 s of real time (50 × 20 ms) and idles the main looper at each step, so that
     * the answers HttpUtils posts there get delivered.
     */
    private void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private Activity showAd(String... ad) throws Exception {
        Activity splash = launch(ad).get();
        run(splash, 8000, true);
        return splash;
    }

    private Intent tap(Activity splash) {
        splash.findViewById(R.id.id_img_splash_ad).performClick();
        return next();
    }

    private void switchOn() {
        // Switch settings for site 3; with these, and an ad in the iFly stub, the splash shows an
        // iFly ad.
        backend.settings.setProperty("status.3", "1");
        backend.settings.setProperty("show.3", "true");
    }

    @Test
    public void backgroundAdShowsCountsDownAndMovesOn() throws Exception {
        Activity splash = showAd(IMAGE, "", "", "t", "7");
        assertNotNull(((ImageView) splash.findViewById(R.id.id_img_splash_ad)).getDrawable());
        // Exactly one show report for ad 7 reached the backend.
        assertReported("7/3");
        assertNull(tap(splash)); // with no target, the tap leaves the countdown running
        // The countdown reads 5 after 100 ms, the splash is still open at 4.9 s and has moved on
        // by 5.2 s, so the countdown lasts about five seconds.
        run(splash, 100, false);
        TextView countdown = (TextView) splash.findViewById(R.id.id_countdown_time);
        assertEquals(splash.getString(R.string.countdown_time, 5), countdown.getText().toString());
        run(splash, 4800, false);
        assertFalse(splash.isFinishing());
        run(splash, 300, false);
        assertMovedOn(splash);
    }

    @Test
    public void skipOpensTheH5GameOfTheEntryConfig() throws Exception {
        // Entry config with Type 2; the skip below must start an intent that carries this Name and
        // Path.
        backend.settings.setProperty("entry.Type", "2");
        backend.settings.setProperty("entry.Name", "Game");
        backend.settings.setProperty("entry.Path", LINK);
        Activity splash = showAd(IMAGE, "1", LINK, "t", "7");
        splash.findViewById(R.id.id_countdown_time).performClick();
        Intent game = next();
        assertEquals("Game", game.getStringExtra(IntentUtils.EXTRA_NAME));
        assertEquals(LINK, game.getStringExtra(IntentUtils.EXTRA_PATH));
        // Skipping this way also sets the default_entry_games preference.
        assertTrue(AppContext.getInstance().mSharePre.getBoolean("default_entry_games", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnBackgroundAdOpensItsTarget() throws Exception {
        ActivityController<SplashActivity> controller = launch(IMAGE, "1", LINK, "t", "7");
        run(controller.get(), 8000, true);
        Intent browser = tap(controller.get());
        // Link type "1" opens the link in a view intent and sends one click report for ad 7.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(LINK, browser.getDataString());
        assertReported("7/1");
        // Coming back after leaving for the link moves the splash on instead of resuming its
        // countdown.
        controller.pause().resume();
        assertMovedOn(controller.get());

        String abnormal = controller.get().getString(R.string.str_abnormal_game);
        // With link type "2", an empty link starts an intent named by the title, and link "42"
        // starts one whose GameInfo Id is 42.
        assertEquals(abnormal, tap(showAd(IMAGE, "2", "", abnormal, "7")).getStringExtra(IntentUtils.EXTRA_NAME));
        Intent details = tap(showAd(IMAGE, "2", "42", "Game", "7"));
        assertEquals("42", ((GameInfo) details.getSerializableExtra(IntentUtils.EXTRA_GAME)).Id);
    }

    @Test
    public void iflyAdShowsWithMarkAndReportsExposureAndClick() throws Exception {
        switchOn();
        // The iFly stub serves this ad, with "iFly" as its source mark.
        NativeADDataRef ad = new NativeADDataRef(IMAGE + "#i", "download", "iFly");
        IFLYNativeAd.ADS.add(ad);
        ActivityController<SplashActivity> controller = launch(IMAGE, "1", LINK, "t", "7");
        Activity splash = controller.get();
        assertNotNull(tap(splash)); // before the iFly image has loaded
        run(splash, 8000, true);
        TextView mark = (TextView) splash.findViewById(R.id.tv_splash_ad_mark_two);
        assertTrue(mark.isShown());
        assertEquals(splash.getString(R.string.ad_source_mark, "iFly"), mark.getText().toString());
        View image = splash.findViewById(R.id.id_img_splash_ad);
        // Down at (10, 20) and up at (12, 22) reach the stub through the touch listener and show
        // up in the click report.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 22, 0));
        run(splash, 500, false);
        assertEquals(Arrays.asList("exposure", "click 10.0,20.0 12.0,22.0"), ad.reports);
        // After the click the splash is still open at 0.5 s and has moved on by 1.1 s.
        assertFalse(splash.isFinishing());
        run(splash, 600, false);
        assertMovedOn(splash);

        // back within the second after a click on the countdown: it moves on once
        controller = launch(IMAGE, "", "", "t", "7");
        run(controller.get(), 8000, true);
        controller.get().findViewById(R.id.id_countdown_time).performClick();
        controller.pause().resume();
        assertMovedOn(controller.get());
        // Another 1.1 s starts nothing more.
        run(controller.get(), 1100, false);
        assertNull(next());
    }

    @Test
    public void anotherImageKeepsTheStoredClickTarget() throws Exception {
        // A first splash with IMAGE and LINK is torn down completely and leaves its link stored.
        launch(IMAGE, "1", LINK, "t", "7").pause().stop().destroy();
        Activity splash = launch(IMAGE + "#b", "1", LINK + "/b", "t", "7").get();
        assertEquals(LINK, tap(splash).getDataString()); // before the image has loaded
        run(splash, 8000, true);
        // Once the new image shows, its link replaces the stored one.
        assertEquals(LINK + "/b", AppContext.getInstance().mSharePre.getString("last_ad_jump_linkurl", ""));
    }

    @Test
    public void noAdOrAFailedImageMovesOnAtOnce() throws Exception {
        // With no ad, or with an image URL that fails to load, showAd returns as soon as the
        // splash finishes.
        assertMovedOn(showAd());
        assertMovedOn(showAd("file:/missing.png", "1", LINK, "t", "7"));
    }

    @Test
    public void withoutAnIflyAdTheBackgroundAdShows() throws Exception {
        // The switch is on but ADS is empty, so the stub fails the iFly load and the background ad
        // is shown and reported instead.
        switchOn();
        assertTrue(showAd(IMAGE, "1", LINK, "t", "7").findViewById(R.id.id_countdown_time).isShown());
        assertReported("7/3");
    }

    @Test
    public void theSwitchFailsWithTheBackendDownAndAnswersNothingAfterStop() throws Exception {
        final List<String> answers = new ArrayList<>();
        IFLYAdSwitchPresenter presenter = new IFLYAdSwitchPresenter(RuntimeEnvironment.getApplication(),
                new IFLYAdSwitchViews() {
                    @Override
                    public void onSwitchSuc(String status, boolean isShow) {
                        answers.add(status + isShow);
                    }

                    @Override
                    public void onSwitchFail() {
                        answers.add("fail");
                    }
                });
        // Two loads and then a stop: only the second load is cancelled, so the first answers with
        // the backend defaults, status "0" and show false.
        presenter.load(3);
        presenter.load(3);
        presenter.stop();
        idle();
        backend.stop();
        // Set to null so that the next startBackend builds a new server.
        backend = null;
        // With nothing listening the request fails, giving onSwitchFail.
        presenter.load(3);
        idle();
        assertEquals(Arrays.asList("0false", "fail"), answers);
    }
}
