/*
 * View callback that receives an Ad.
 */
package com.zalrezo.elfin.mvp.views;

import com.zalrezo.elfin.entity.Ad;

public interface AdImageView {

    void imgAdResult(Ad ad);
}
