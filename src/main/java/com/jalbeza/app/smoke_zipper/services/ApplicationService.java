/*
 * Keeps one screen-off receiver registered for as long as the started service lives. On each
 * screen-off broadcast it reads lock_screen (default true) and is_locked (default false), and
 * starts ZipperLockActivity in a new task only when the first is true and the second false.
 */
package com.jalbeza.app.smoke_zipper.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jalbeza.app.smoke_zipper.activities.ZipperLockActivity;
import com.jalbeza.app.smoke_zipper.helpers.Preferences;

/**
 * Shows the lock screen whenever the screen turns off, while the menu's lock-screen switch is on
 * and no lock screen is showing yet.
 */
public class ApplicationService extends Service {

    private BroadcastReceiver screenOffReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand can run many times on one instance; the null check registers the receiver
        // only once.
        if (screenOffReceiver == null) {
            screenOffReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Preferences.getBoolean(context, "lock_screen", true)
                            && !Preferences.getBoolean(context, "is_locked", false)) {
                        Intent lockIntent = new Intent(context, ZipperLockActivity.class);
                        // An activity started from a service context needs a new task.
                        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(lockIntent);
                    }
                }
            };
            registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
        // Asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
