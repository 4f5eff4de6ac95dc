package com.camocode.android.crosspromo;

/**
 * Stand-in for the cross-promotion library's screen names.
 */
public enum AdLocations {
    launcher
}
