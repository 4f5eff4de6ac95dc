package com.camocode.android.crosspromo;

import com.camocode.android.crosspromo.domain.LinkedAd;

/**
 * Stand-in for the cross-promotion library's row click callback.
 */
public interface OnCrossClickListener {
    void onItemClick(LinkedAd linkedAd);
}
