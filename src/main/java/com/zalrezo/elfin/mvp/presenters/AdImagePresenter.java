/*
 * Presenter for an AdImageView, which its constructor receives.
 */
package com.zalrezo.elfin.mvp.presenters;

import com.zalrezo.elfin.mvp.views.AdImageView;

public class AdImagePresenter {

    public AdImagePresenter(AdImageView adImageView) {
    }
}
