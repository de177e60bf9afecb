/*
 * Callbacks of IFLYAdSwitchPresenter: the switch status and show flag, or a failure.
 */
package com.zalrezo.elfin.mvp.views;

public interface IFLYAdSwitchViews {

    void onSwitchSuc(String status, boolean isShow);

    void onSwitchFail();
}
