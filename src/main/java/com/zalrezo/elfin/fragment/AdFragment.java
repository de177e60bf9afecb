/*
 * Runs the splash-ad screen, which shows one ad and then moves on to an H5 game or the free
 * screen. An 8-second CloseAdTimer starts on creation. Once the activity exists, the game-entry
 * and iFlytek ad-switch presenters are queried, and the last ad's link data is restored from
 * shared preferences and saved again. An enabled switch or the timer's finish loads one iFlytek
 * native ad; a disabled or failed switch, or a failed iFlytek load or image, falls back to the
 * background ad from the passed AdPassData. A shown image starts the 5-second SubmitCountTimer,
 * whose finish or a skip tap calls toCallGamesOrFreeActivity, and an ad click sets isAdOpened so
 * onResume moves on after the user returns.
 */
package com.zalrezo.elfin.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.counttimer.SecondTimer;
import com.zalrezo.elfin.entity.Ad;
import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.entity.GameInfo;
import com.zalrezo.elfin.entity.GameSwitchBean;
import com.zalrezo.elfin.listener.IFLYADListener;
import com.zalrezo.elfin.listener.IFLYADTouchListener;
import com.zalrezo.elfin.mvp.managers.BackgroundSettingsAdStatistics;
import com.zalrezo.elfin.mvp.presenters.AdImagePresenter;
import com.zalrezo.elfin.mvp.presenters.IFLYAdSwitchPresenter;
import com.zalrezo.elfin.mvp.presenters.RecommendGamesPresenter;
import com.zalrezo.elfin.mvp.views.AdImageView;
import com.zalrezo.elfin.mvp.views.IFLYAdSwitchViews;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.util.IntentUtils;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 描述：展示广告
 */
public class AdFragment extends BaseFragement implements View.OnClickListener, AdImageView, RecommendGamesView,
        IFLYAdSwitchViews {

    //广告展示的时长
    private static final int TOTAL_TIME = 5;
    public static final int VALUE_SITE = 1;

    private ImageView mImgAd;
    private TextView mTvCountTime;
    private RelativeLayout mRelativeSplash;

    /**
     * Splash data passed through the arguments; when it is null the background ad is skipped and
     * the user moves on at once.
     */
    private AdPassData adPassData;
    private AdImagePresenter adImagePresenter;
    private RecommendGamesPresenter recommendGamesPresenter;

    /**
     * Saved recommended-games address; a game-entry path equal to it sends the user to the free
     * screen instead of the H5 game.
     */
    private String recommendGamesLink;
    private NativeADDataRef adItem; //广告数据源
    /**
     * Set when the passed ad image differs from the one saved at the last launch; it is only
     * logged.
     */
    private boolean isCachePic;
    /**
     * Latest non-null answer of the game-entry switch; until RecommendGamesPresenter reports one,
     * navigation goes to the free screen.
     */
    private GameSwitchBean gameSwitchBean;

    private boolean isAdOpened = false;
    /**
     * Ticks of SubmitCountTimer so far; while below 3, a tap on the countdown counts as an iFlytek
     * ad click rather than a skip.
     */
    private int count = 0;
    /**
     * Guards loadXunFei so the switch answer and the CloseAdTimer finish load the ad only once
     * between them.
     */
    private boolean isRepeatLoad = false;

    /**
     * Click target of the background ad, read from preferences. These fields take the passed
     * values only when the passed image URL equals the saved one: with saved URL A and passed URL
     * B, a click follows A's link data while B's data is written for the next launch.
     */
    private String lastAdId;
    private String lastLinkType;
    private String lastJumpLinkUrl;
    private String lastAdTitle;
    private boolean isFirst;//是否是第一次启动

    private IFLYNativeAd nativeAd;
    /**
     * True once an iFlytek image has loaded; clicks then go to the SDK's ad item instead of the
     * saved link.
     */
    private boolean isDisplayXunFeiAd;
    private IFLYAdSwitchPresenter mAdSwitchPresenter;
    private BackgroundSettingsAdStatistics backgroundAdStatistics;
    /**
     * Fallback timer started in onCreate; cancelled and nulled once the iFlytek image shows or the
     * background ad is chosen, so it cannot trigger them again.
     */
    private CloseAdTimer mCloseAdTimer;
    /**
     * Countdown built in initView; nulled after an ad click or in onDestroy, so each start is
     * null-checked.
     */
    private SubmitCountTimer submitCountTimer;
    private TextView mTvMarkAd;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_ad;
    }

    /**
     * @param data 界面跳转数据传递
     * @return 返回对象
     */
    public static AdFragment newInstance(AdPassData data) {
        // The AdPassData is keyed by this class's canonical name; onActivityCreated reads it back
        // with the same key.
        Bundle bundle = new Bundle();
        bundle.putParcelable(AdFragment.class.getCanonicalName(), data);
        AdFragment splashFragment = new AdFragment();
        splashFragment.setArguments(bundle);
        return splashFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so toCallGamesOrFreeActivity can compare it with the game-entry path.
        recommendGamesLink = appContext.mSharePre.getString("recommend_games_link", "");

        // Starts before any ad answer so that, if the ad switch never replies, the timer's finish
        // still loads the iFlytek ad.
        mCloseAdTimer = new CloseAdTimer(8);
        mCloseAdTimer.start();
    }

    /**
     * Fallback timer: countAdTimer counts its ticks and is never reset, more than 10 ticks show
     * the background ad, and its finish loads the iFlytek ad through the once-only guard in
     * loadXunFei.
     */
    class CloseAdTimer extends SecondTimer {

        public CloseAdTimer(int seconds) {
            super(seconds);
        }

        @Override
        protected void onTick(int secondsLeft) {
            countAdTimer++;
            if (countAdTimer > 10) {
                displayBackGroundAd();
            }
        }

        @Override
        public void onFinish() {
            //准备加载讯飞广告
            loadXunFei();

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backgroundAdStatistics = new BackgroundSettingsAdStatistics();
        recommendGamesPresenter = new RecommendGamesPresenter(this);
        // The answer comes back through gamesSwitch and fills gameSwitchBean for navigation.
        recommendGamesPresenter.gameJumpSwitch(getActivity());

        adImagePresenter = new AdImagePresenter(this);
        adPassData = getArguments().getParcelable(AdFragment.class.getCanonicalName());
        mRelativeSplash.setVisibility(View.VISIBLE);


        mAdSwitchPresenter = new IFLYAdSwitchPresenter(getActivity(), this);
        // The answer comes back through onSwitchSuc or onSwitchFail, which choose between the
        // iFlytek ad and the background ad.
        mAdSwitchPresenter.load(3);


        //是否为首次打开该应用
        isFirst = appContext.mSharePre.getBoolean("ad_is_first", true);

        String lastImgUrl = appContext.mSharePre.getString("last_ad_link_url", "");
        lastLinkType = appContext.mSharePre.getString("last_ad_link_type", "");
        lastJumpLinkUrl = appContext.mSharePre.getString("last_ad_jump_linkurl", "");
        lastAdTitle = appContext.mSharePre.getString("last_ad_title", "");
        lastAdId = appContext.mSharePre.getString("last_ad_id", "");

        Logger.e("lastImgUrl==" + lastImgUrl + ",lastLinkType==" + lastLinkType);
        Logger.e("lastJumpLinkUrl==" + lastJumpLinkUrl + ",lastAdTitle==" + lastAdTitle);
        Logger.e("lastAdId==" + lastAdId);

        Log.e("zzz", "onActivityCreated--adPassData--" + adPassData);
        Log.e("zzz", "onActivityCreated--lastImgUrl--" + lastImgUrl);

        if (adPassData != null) {
            Log.e("zzz", "onActivityCreated--adPassData.adImgUrl--" + adPassData.adImgUrl);
            if (TextUtils.equals(adPassData.adImgUrl, lastImgUrl)) {
                //启动的闪屏页返回的广告是同一个广告
                lastAdTitle = adPassData.adTitle;
                lastAdId = adPassData.adDataId;
                lastLinkType = adPassData.adLinkType;
                lastJumpLinkUrl = adPassData.adJumpLink;
            } else {
                isCachePic = true;
            }

            // Written whether or not the image matched, so the next launch compares against this
            // launch's ad.
            SharedPreferences.Editor editor = appContext.mSharePre.edit();
            editor.putString("last_ad_id", adPassData.adDataId);
            editor.putString("last_ad_link_url", adPassData.adImgUrl);
            editor.putString("last_ad_link_type", adPassData.adLinkType);
            editor.putString("last_ad_jump_linkurl", adPassData.adJumpLink);
            editor.putString("last_ad_title", adPassData.adTitle);
            editor.apply();
        }
    }

    /**
     * 展示背景页广告
     */
    private void displayBackGroundAd() {
        Log.e("zzz", "displayBackGroundAd()---1");
        // An iFlytek answer can still arrive after onDestroy; a detached fragment shows nothing.
        if (!isAdded()) {
            return;
        }
        // Cancelled first so the fallback timer's later ticks cannot call this method again while
        // the image loads.
        if (mCloseAdTimer != null) {
            mCloseAdTimer.cancel();
            mCloseAdTimer = null;
        }
        // Without passed ad data, or when its image fails to load, there is nothing to show and
        // the user moves on at once.
        if (adPassData != null) {
            Picasso.with(getActivity()).load(adPassData.adImgUrl)
                    .into(mImgAd, new Callback() {
                        @Override
                        public void onSuccess() {
                            Log.e("zzz", "displayBackGroundAd()---2");
                            // 背景页广告数据显示成功统计
                            backgroundAdStatistics
                                    .backgroundStatisticsAdCount(getActivity(), lastAdId, "3");
                            mTvCountTime.setVisibility(View.VISIBLE); // 显示倒计时
                            // submitCountTimer is null once a tap has opened the ad's target; the
                            // countdown then stays off and onResume moves on.
                            if (submitCountTimer != null) {
                                submitCountTimer.start();// 开始倒计时
                            }

                        }

                        @Override
                        public void onError() {
                            Log.e("zzz", "displayBackGroundAd()---3");
                            toCallGamesOrFreeActivity();
                        }
                    });

        } else {
            Log.e("zzz", "displayBackGroundAd()---4");
            toCallGamesOrFreeActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private void initView(View view) {
        mTvCountTime = view.findViewById(R.id.id_countdown_time);
        mImgAd = view.findViewById(R.id.id_img_splash_ad);
        mRelativeSplash = view.findViewById(R.id.id_rl_splash_ad);
        mTvCountTime.setOnClickListener(this);
        mImgAd.setOnClickListener(this);
        submitCountTimer = new SubmitCountTimer(TOTAL_TIME);
        mTvMarkAd = view.findViewById(R.id.tv_splash_ad_mark_two);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AdFragment.class.getCanonicalName()); //统计页面
        // isAdOpened is set by an ad click that may open a browser or another screen. Coming back
        // from there goes straight on instead of showing the ad again.
        if (isAdOpened) {
            toCallGamesOrFreeActivity();
        }
    }


    /**
     * 跳转到H5游戏界面或免费界面
     */
    private void toCallGamesOrFreeActivity() {

        // Both the bean and its Data must be present. Example: Path "p", saved link "q" and Type
        // "2" open the H5 game at p and record it as the default entry; Type "1", or a Path equal
        // to "q", goes to the free screen.
        if (gameSwitchBean != null && gameSwitchBean.Data != null) {

            //游戏跳转入口配置的地址与推荐游戏地址不一致，且入口类型为webview时，跳转H5游戏
            if (!gameSwitchBean.Data.Path.equals(recommendGamesLink) && "2".equals(gameSwitchBean.Data.Type)) {
                IntentUtils.toCallWebGamesActivity(getActivity(), gameSwitchBean.Data.Name, gameSwitchBean.Data.Path);
                appContext.mSharePre.edit().putBoolean("default_entry_games", true).apply();
            } else {
                Logger.e("广告图片：recommendGamesLink相同");
                ElfinFreeActivity.toCallActivity(AppContext.getInstance());
            }
        } else {
            Logger.e("广告图片：recommendGames == null");
            ElfinFreeActivity.toCallActivity(AppContext.getInstance());
        }
        // The host activity is finished in every branch, ending the splash screen.
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AdFragment.class.getCanonicalName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("zzz", "AdFragment--onDestroy" + isCachePic);
        // Both timers are cancelled so none of their callbacks navigates or loads an ad after the
        // fragment is gone.
        if (submitCountTimer != null) {
            submitCountTimer.cancel();
            submitCountTimer = null;
        }
        if (mCloseAdTimer != null) {
            mCloseAdTimer.cancel();
            mCloseAdTimer = null;
        }
        // Stops the pending image load and the statistics and switch requests started in
        // onActivityCreated.
        Picasso.with(getActivity()).cancelRequest(mImgAd);
        backgroundAdStatistics.cancelReqCountStatistics();
        mAdSwitchPresenter.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_countdown_time:
                Log.e("zzz", "AdFragment---onClick---1");
                // Example: with the iFlytek ad shown and count 2, a tap is sent to the ad as a
                // click; at count 3, or with the background ad shown, it skips to the next screen.
                if (isDisplayXunFeiAd && count < 3) {
                    Log.e("zzz", "AdFragment---onClick---2");
                    onClickImageXunFeiAd();
                } else {
                    Log.e("zzz", "AdFragment---onClick---3");
                    toCallGamesOrFreeActivity();
                }
                break;
            case R.id.id_img_splash_ad:

                if (isDisplayXunFeiAd) {
                    onClickImageXunFeiAd();
                } else {
                    //根据最后一次的广告跳转数据进行跳转
                    if (TextUtils.equals(lastLinkType, "1")) {
                        // Type "1" opens the link in a browser only when it starts with http;
                        // otherwise nothing opens and isAdOpened stays false.
                        if (!TextUtils.isEmpty(lastJumpLinkUrl) && lastJumpLinkUrl.startsWith("http")) {
                            Uri uri = Uri.parse(lastJumpLinkUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                            isAdOpened = true;
                        }
                    } else if (TextUtils.equals(lastLinkType, "2")) {
                        // Type "2" opens a game: the abnormal-game title is passed to
                        // IntentUtils.toCallAbGames, and any other title opens the game details
                        // screen with the saved jump link as its Id.
                        isAdOpened = true;
                        if (lastAdTitle.equals(getString(R.string.str_abnormal_game))) {
                            IntentUtils.toCallAbGames(getContext(), lastAdTitle);
                        } else {
                            GameInfo gameInfo = new GameInfo();
                            gameInfo.Id = lastJumpLinkUrl;
                            gameInfo.Name = lastAdTitle;
                            IntentUtils.toAbGamesDetailsActivity(getContext(), gameInfo);
                        }
                    }
                    // The click is counted for every background-ad tap, even when the link type
                    // opened nothing.
                    backgroundAdStatistics.backgroundStatisticsAdCount(getActivity(), lastAdId,
                            "1");
                }
                // Once a click target is open, stops the countdown so it cannot navigate
                // meanwhile; onResume then moves on when the user returns.
                if (isAdOpened && submitCountTimer != null) {
                    submitCountTimer.cancel();
                    submitCountTimer = null;
                }

                break;
        }
    }

    private void onClickImageXunFeiAd() {
        // adItem is set only after an iFlytek ad image has loaded, which is also when
        // isDisplayXunFeiAd becomes true, so callers check that flag first.
        adItem.onClicked(mImgAd);
        isAdOpened = true;
        // Redirect-type ads are left to the SDK and onResume. Other types move on after 1000 ms so
        // the click has time to be handled, unless onResume has moved on or the splash is gone.
        if (!"redirect".equals(adItem.getAdtype())) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isAdded() && !getActivity().isFinishing()) {
                        toCallGamesOrFreeActivity();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void imgAdResult(Ad ad) {

    }

    @Override
    public void gamesSwitch(GameSwitchBean gameSwitchBean) {
        // A null answer keeps the earlier bean.
        if (gameSwitchBean != null) {
            this.gameSwitchBean = gameSwitchBean;
        }
    }


    private void loadXunFei() {
        // The first caller loads the ad; later calls from the other trigger return at once.
        if (!isRepeatLoad) {
            isRepeatLoad = true;
            nativeAd = new IFLYNativeAd(getActivity(), "YOUR_IFLY_AD_UNIT_ID", mNativeListener);
            nativeAd.loadAd(1);
        }
    }


    private IFLYNativeListener mNativeListener = new IFLYADListener() {

        @Override
        public void onADLoaded(List<NativeADDataRef> adList) {
            // Only the first ad in the list is used; an empty list falls back to the background
            // ad.
            if (adList.size() > 0) {

                adItem = adList.get(0);
                commonLog.e("aditem:" + adItem);

                Log.e("zzz", "AdFragment--url--" + adItem.getImage());
                Picasso.with(appContext).load(adItem.getImage()).into(mImgAd, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.e("zzz", "AdFragment---displayXunFeiAdTwoSuc---");
                        // The iFlytek ad is now showing, so the fallback timer must not trigger
                        // the background ad.
                        if (mCloseAdTimer != null) {
                            mCloseAdTimer.cancel();
                            mCloseAdTimer = null;
                        }
                        isDisplayXunFeiAd = true;

                        // Touches on the image and on the countdown text are passed to an
                        // IFLYADTouchListener built on this nativeAd.
                        mImgAd.setOnTouchListener(new IFLYADTouchListener(nativeAd));
                        mTvCountTime.setOnTouchListener(new IFLYADTouchListener(nativeAd));

                        mTvCountTime.setVisibility(View.VISIBLE);
                        // The source mark is set only while the fragment is attached, since
                        // getString needs that, and only for a non-empty mark.
                        if (isAdded() && !TextUtils.isEmpty(adItem.getAdSourceMark())) {
                            mTvMarkAd.setText(String.format(getString(R.string.ad_source_mark), adItem.getAdSourceMark()));
                            mTvMarkAd.setVisibility(View.VISIBLE);
                        }

                        //广告曝光统计
                        adItem.onExposured(mImgAd);
                        // Starts the 5-second countdown unless a click has already nulled it.
                        if (submitCountTimer != null) {
                            submitCountTimer.start();
                        }

                    }

                    @Override
                    public void onError() {
                        // A failed iFlytek image falls back to the background ad.
                        displayBackGroundAd();
                    }
                });

            } else {
                displayBackGroundAd();
            }
        }

        @Override
        public void onAdFailed(AdError error) {
            Log.e("zzz", "AdFragment onAdFailed--" + error.getMessage() + ",,," + error.getErrorDescription());
            // A failed load falls back to the background ad, which the switch answer and the
            // fallback timer can also reach.
            displayBackGroundAd();
        }
    };

    /**
     * Tick count of CloseAdTimer; never reset.
     */
    private int countAdTimer = 0;

    @Override
    public void onSwitchSuc(String status, boolean isShow) {
        // Example: status "1" with isShow true loads the iFlytek ad; status "1" with isShow false,
        // or any other status, shows the background ad.
        if (status.equals("1") && isShow) {
            Log.e("zzz", "AdFragment IFLYAdSwitchManager.onSwitchSuc--1");
            loadXunFei();
        } else {
            Log.e("zzz", "AdFragment IFLYAdSwitchManager.onSwitchSuc--2");
            displayBackGroundAd();
        }
    }

    @Override
    public void onSwitchFail() {
        displayBackGroundAd();
    }

    /**
     * Countdown shown over a displayed ad; each tick raises count, which decides whether a
     * countdown tap is an ad click, and its finish moves on.
     */
    class SubmitCountTimer extends SecondTimer {

        public SubmitCountTimer(int seconds) {
            super(seconds);
        }

        @Override
        protected void onTick(int secondsLeft) {
            count++;
            Log.e("zzz", "AdFragment--onTick" + count);
            // Ticks can arrive after the fragment is detached, when getString would fail, so the
            // text is updated only while attached.
            if (isAdded()) {
                mTvCountTime.setText(getString(R.string.countdown_time, secondsLeft));
            }
        }

        @Override
        public void onFinish() {
            Log.e("zzz", "AdFragment--onFinish");
            // Reaching zero moves on to the game or free screen.
            toCallGamesOrFreeActivity();
        }
    }
}
