/*
 * Checks ApplicationService's screen-off handling. It starts a service instance, sends the
 * screen-off broadcast to the application and reads the next activity the application was asked to
 * start, or null if there is none.
 */
package com.jalbeza.app.smoke_zipper.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalbeza.app.smoke_zipper.activities.ZipperLockActivity;
import com.jalbeza.app.smoke_zipper.helpers.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent startServiceAndTurnScreenOff() {
        // startCommand registers the receiver; the service is never destroyed, so each call leaves
        // another receiver registered.
        Robolectric.buildService(ApplicationService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffWithTheSwitchOnShowsTheLockScreen() {
        Intent started = startServiceAndTurnScreenOff();
        assertEquals(ZipperLockActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The service's intent carries no is_preview extra, so the lock screen runs in its real
        // mode.
        assertFalse(started.getBooleanExtra("is_preview", false));
    }

    @Test
    public void screenOffStartsNothingWithTheSwitchOffOrWhileLocked() {
        Preferences.putBoolean(app, "lock_screen", false);
        assertNull(startServiceAndTurnScreenOff());

        // The second call's broadcast also reaches the first call's receiver; both read the same
        // preferences, so neither starts the lock screen.
        Preferences.putBoolean(app, "lock_screen", true);
        Preferences.putBoolean(app, "is_locked", true);
        assertNull(startServiceAndTurnScreenOff());
    }
}
