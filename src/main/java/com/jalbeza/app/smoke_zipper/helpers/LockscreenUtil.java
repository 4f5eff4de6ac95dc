package com.jalbeza.app.smoke_zipper.helpers;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * Facts about the device that decide how the lock screen's overlay window is laid out.
 */
public class LockscreenUtil {

    private static LockscreenUtil instance;

    private final KeyguardManager keyguardManager;

    private LockscreenUtil(Context context) {
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static synchronized LockscreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LockscreenUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True when the device's own keyguard is not secured by a PIN, pattern or password.
     */
    public boolean isStandardKeyguardState() {
        return !keyguardManager.isKeyguardSecure();
    }

    /**
     * True when the device has no hardware back key, so navigation keys are drawn on screen.
     */
    public boolean isSoftKeyAvail(Context context) {
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }
}
