package com.camocode.android.ads.homewatcher;

/**
 * Replacement for the ad library's home key callback, told by HomeWatcher.
 */
public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
