package com.camocode.android.common.tools;

import android.content.Context;

/**
 * Stand-in for the tools library's set-up: it keeps the application context, nothing more.
 */
public class CMTools {

    private static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
