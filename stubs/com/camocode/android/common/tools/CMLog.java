package com.camocode.android.common.tools;

/**
 * Stand-in for the tools library's logger switch: it keeps the flag, nothing more.
 */
public class CMLog {

    private static boolean loggerEnabled;

    public static void setLoggerEnabled(boolean enabled) {
        loggerEnabled = enabled;
    }
}
