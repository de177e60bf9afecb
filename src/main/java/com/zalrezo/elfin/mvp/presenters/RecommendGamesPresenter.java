/*
 * Fetches the games entry config and hands the parsed GameSwitchBean to a RecommendGamesView on
 * the main thread.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalrezo.elfin.entity.GameSwitchBean;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.util.HttpUtils;

public class RecommendGamesPresenter {

    private RecommendGamesView gamesView;

    public RecommendGamesPresenter(RecommendGamesView gamesView) {
        this.gamesView = gamesView;
    }

    public void gameJumpSwitch(Activity activity) {
        HttpUtils.get(activity, "games/entry", new HttpUtils.ResultListener() {
            @Override
            public void onResult(String body) {
                GameSwitchBean bean;
                try {
                    // A null body from a failed request gives a null bean, and malformed JSON is
                    // caught, so in both cases the view receives null and has to check for it.
                    bean = new Gson().fromJson(body, GameSwitchBean.class);
                } catch (JsonParseException e) {
                    bean = null;
                }
                gamesView.gamesSwitch(bean);
            }
        });
    }
}
