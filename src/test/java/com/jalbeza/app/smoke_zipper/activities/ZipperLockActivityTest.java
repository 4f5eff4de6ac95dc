/*
 * Exercises ZipperLockActivity's overlay window through Robolectric's window manager. Each test
 * grants the overlay permission on a locked device and creates the activity. It then drives the
 * zipper view in the last added overlay with touch sequences, or sends broadcasts and back
 * presses. The is_locked preference is the shared state checked throughout: creating the lock sets
 * it, unlocking or the lock broadcast clears it, and back finishes only in preview.
 */
package com.jalbeza.app.smoke_zipper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalbeza.app.smoke_zipper.R;
import com.jalbeza.app.smoke_zipper.helpers.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZipperLockActivityTest {

    // The default screen is 320 x 470; at rest the pendant placeholders cover x 96..224, y 29..215.
    private static final float PENDANT_X = 160, PENDANT_Y = 100;
    /**
     * Worked out: 100 + 0.8 × 470 = 476, so a full drag covers 376 pixels, four fifths of the
     * screen height; the short drag ends 10 pixels sooner.
     */
    private static final float UNLOCK_Y = PENDANT_Y + 0.8f * 470;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void lockedDeviceGrantsTheOverlay() {
        // Runs before every test, so each starts on a locked keyguard with the overlay permission
        // granted; the last test withdraws it.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static ActivityController<ZipperLockActivity> create(boolean preview) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZipperLockActivity.class);
        if (preview) {
            intent.putExtra("is_preview", true);
        }
        // Only create runs, which is enough to add the overlay and set is_locked.
        return Robolectric.buildActivity(ZipperLockActivity.class, intent).create();
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private void drag(float fromX, float fromY, float toY) {
        // Touches go to the zipper inside the most recently added overlay window.
        View zipper = overlays().get(overlays().size() - 1).findViewById(R.id.imageViewZipper);
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // One move halfway, for example y 288 on a drag from 100 to 476, then up at the end point.
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, fromX, (fromY + toY) / 2, 0));
        zipper.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, fromX, toY, 0));
    }

    private boolean isLocked() {
        return Preferences.getBoolean(app, "is_locked", false);
    }

    @Test
    public void creatingItAddsTheOverlayAndLocks() {
        WindowManager.LayoutParams window = create(false).get().getWindow().getAttributes();
        assertEquals(1, overlays().size());
        assertTrue(isLocked());
        // The activity's own window stays an ordinary application window; its flags let it show
        // over the keyguard at full screen and turn the screen on.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, window.type);
        int shown = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        assertEquals(shown, window.flags & shown);
    }

    @Test
    public void aLongDragFromThePendantUnlocks() {
        ZipperLockActivity lock = create(false).get();
        drag(PENDANT_X, PENDANT_Y, UNLOCK_Y);
        assertTrue(lock.isFinishing());
        assertFalse(isLocked());
        // The overlay goes away only after delayed work runs, so the clock moves 300 ms before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void aShortDragOrOneBesideThePendantLeavesItLocked() {
        ZipperLockActivity lock = create(false).get();
        drag(PENDANT_X, PENDANT_Y, UNLOCK_Y - 10);
        // x 10 lies left of the pendant area, which starts at x 96.
        drag(10, PENDANT_Y, UNLOCK_Y);
        assertFalse(lock.isFinishing());
        assertTrue(isLocked());
    }

    @Test
    public void grabbingThePendantPlaysTheSound() {
        ZipperLockActivity lock = create(false).get();
        // Ending at the starting y grabs the pendant without moving it.
        drag(PENDANT_X, PENDANT_Y, PENDANT_Y);
        // soundPool is a private field, read by reflection to reach its shadow.
        SoundPool soundPool = ReflectionHelpers.getField(lock, "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.sound01));
    }

    @Test
    public void inPreviewUnlockAndBackFinishIt() {
        ZipperLockActivity unlocked = create(true).get();
        drag(PENDANT_X, PENDANT_Y, UNLOCK_Y);
        assertTrue(unlocked.isFinishing());

        ZipperLockActivity backed = create(true).get();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
    }

    @Test
    public void outsidePreviewBackDoesNothing() {
        ZipperLockActivity lock = create(false).get();
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
    }

    @Test
    public void aLockBroadcastFinishesIt() {
        ZipperLockActivity lock = create(false).get();
        // The broadcast is delivered on the main looper, hence the idle.
        app.sendBroadcast(new Intent("lock"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isFinishing());
        assertFalse(isLocked());
    }

    @Test
    public void withoutThePermissionItAsksAndARefusalFinishesIt() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<ZipperLockActivity> controller = create(false);
        ZipperLockActivity lock = controller.get();
        IntentForResult request = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // Without the permission, creating asks for it through the overlay settings screen with
        // this request code.
        assertEquals(5463, request.requestCode);

        shadowOf(lock).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(lock.isFinishing());
        controller.destroy();
        // Destroying the activity after a refusal leaves no overlay window behind.
        assertTrue(overlays().isEmpty());
    }
}
