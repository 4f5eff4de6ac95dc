package com.camocode.android.ads.gdpr;

import android.content.Context;

import com.google.ads.consent.ConsentStatus;

import java.util.Arrays;
import java.util.List;

/**
 * Plain stand-in for the ad consent service: the EEA test uses the country of the device's
 * configured locale, and the consent status is the one GdprActivity stored on this device.
 */
public class GdprHelper {

    static final String PREFERENCES = "gdpr_consent";
    static final String KEY_STATUS = "consent_status";

    private static final List<String> EEA_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    public interface OnRequestConsentCallback {
        void onConsentInfoUpdated(ConsentStatus consentStatus);

        void onFailedToUpdateConsentInfo(String s);
    }

    public static boolean isEEATeritory(Context context) {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return EEA_COUNTRIES.contains(country);
    }

    public static void updateConsentStatus(Context context, OnRequestConsentCallback callback) {
        String status = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_STATUS, ConsentStatus.UNKNOWN.name());
        callback.onConsentInfoUpdated(ConsentStatus.valueOf(status));
    }
}
