package com.camocode.android.ads;

/**
 * Stand-in for the ad library's callback: called once the interstitial flow hands control back.
 */
public interface ActionAdListener {
    void startAction();
}
