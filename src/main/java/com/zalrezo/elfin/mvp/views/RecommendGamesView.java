/*
 * Callback of RecommendGamesPresenter, given the parsed entry config or null.
 */
package com.zalrezo.elfin.mvp.views;

import com.zalrezo.elfin.entity.GameSwitchBean;

public interface RecommendGamesView {

    void gamesSwitch(GameSwitchBean gameSwitchBean);
}
