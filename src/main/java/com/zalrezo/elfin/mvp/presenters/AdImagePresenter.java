package com.zalrezo.elfin.mvp.presenters;

import com.zalrezo.elfin.mvp.views.AdImageView;

public class AdImagePresenter {

    private AdImageView adImageView;

    public AdImagePresenter(AdImageView adImageView) {
        this.adImageView = adImageView;
    }
}
