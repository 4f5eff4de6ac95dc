package com.google.ads.consent;

/**
 * Stand-in for the ad consent library's status enum; that library is not served.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
