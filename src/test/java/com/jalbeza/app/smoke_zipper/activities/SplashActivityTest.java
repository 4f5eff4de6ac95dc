/*
 * Checks the splash timing and its branches with Robolectric's paused main looper: the clock moves
 * only by hand, so a delayed post runs only when idleFor reaches its time. The default locale is
 * outside the EEA list, while de-rDE puts the country in it. A close-system-dialogs broadcast with
 * reason homekey acts as a home press.
 */
package com.jalbeza.app.smoke_zipper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.camocode.android.ads.gdpr.GdprActivity;
import com.jalbeza.app.smoke_zipper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity startAndWait(long millis) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return splash;
    }

    @Test
    public void outsideTheEeaTheLogoGoesAndTheMenuStartsAfterThreeSeconds() {
        SplashActivity splash = startAndWait(2900);
        // At 2900 ms nothing has started yet; the next 100 ms reach 3000 ms, where the logo hides
        // and the menu starts.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, splash.findViewById(R.id.imageViewCMLogo).getVisibility());
        assertEquals(MenuActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaWithoutConsentTheFormIsAskedAndLeavingItGoesOn() {
        SplashActivity splash = startAndWait(3000);
        IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(GdprActivity.class.getName(), request.intent.getComponent().getClassName());
        // With no consent stored the status is UNKNOWN, so the form is started for a result with
        // request code 1.
        assertEquals(1, request.requestCode);
        // Clears the queue so the next check sees only what the result causes.
        shadowOf(splash).clearNextStartedActivities();

        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MenuActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHomePressBeforeTheDelayStartsNothing() {
        SplashActivity splash = startAndWait(1000);
        // Sent at 1000 ms, before the delay ends; the following three seconds pass the 3000 ms
        // mark with nothing started.
        splash.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
