/*
 * Drives MenuActivity through Robolectric and checks how its controls and the preferences fit
 * together. Each chooser dialog stores an index key and a resource key and updates its row's icon
 * and name. The two check boxes store lock_screen and sound, and the first also starts
 * ApplicationService. Preview launches the lock screen, and back finishes the menu. Robolectric
 * gives each test a fresh application, so preferences start empty and the defaults apply.
 */
package com.jalbeza.app.smoke_zipper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.app.smoke_zipper.R;
import com.jalbeza.app.smoke_zipper.helpers.Preferences;
import com.jalbeza.app.smoke_zipper.services.ApplicationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start and resume, so the menu has read the preferences by the time it
     * returns.
     */
    private static MenuActivity startMenu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static void click(MenuActivity menu, int id) {
        menu.findViewById(id).performClick();
        // A click may post work; idling runs it before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertShown(MenuActivity menu, int imageViewId, int iconId, int textViewId, String name) {
        // The icon is set as the ImageView's background, so the test reads the resource that
        // background drawable was created from.
        assertEquals(iconId, shadowOf(((ImageView) menu.findViewById(imageViewId)).getBackground()).getCreatedFromResId());
        assertEquals(name, ((TextView) menu.findViewById(textViewId)).getText().toString());
    }

    @Test
    public void aChoiceInEachDialogStoresBothKeysAndIsShown() {
        MenuActivity menu = startMenu();
        // Each pair is the row to click and the list position to pick in the dialog that row
        // opens.
        int[][] choices = {
                {R.id.layoutBackgrounds, 2},
                {R.id.layoutZippers, 15},
                {R.id.layoutPendants, 2},
        };
        for (int[] choice : choices) {
            click(menu, choice[0]);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice[1]);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Position 2 in the background list stores 2 and R.array.background03, and the row's name
        // shows the position plus one, Background 3.
        assertEquals(2, Preferences.getInteger(app, "background_number", -1));
        assertEquals(R.array.background03, Preferences.getInteger(app, "background", -1));
        assertShown(menu, R.id.imageViewBackgroundItem, R.drawable.icon_background03, R.id.textViewBackgroundItem, "Background 3");
        assertEquals(15, Preferences.getInteger(app, "zipper_number", -1));
        assertEquals(R.drawable.zipper16, Preferences.getInteger(app, "zipper", -1));
        assertShown(menu, R.id.imageViewZipperItem, R.drawable.icon_zipper16, R.id.textViewZipperItem, "Zipper 16");
        // Pendant names also follow position plus one, but the drawables are not in name order:
        // position 2 stores pendant01 and shows icon_pendant01.
        assertEquals(2, Preferences.getInteger(app, "pendant_number", -1));
        assertEquals(R.drawable.pendant01, Preferences.getInteger(app, "pendant", -1));
        assertShown(menu, R.id.imageViewPendantItem, R.drawable.icon_pendant01, R.id.textViewPendantItem, "Pendant 3");
    }

    @Test
    public void theFirstItemsShowWithBothSwitchesOnUntilChoicesAreStored() {
        MenuActivity menu = startMenu();
        // With nothing stored each row shows position 0, whose pendant icon is icon_pendant18.
        assertShown(menu, R.id.imageViewBackgroundItem, R.drawable.icon_background01, R.id.textViewBackgroundItem, "Background 1");
        assertShown(menu, R.id.imageViewZipperItem, R.drawable.icon_zipper01, R.id.textViewZipperItem, "Zipper 1");
        assertShown(menu, R.id.imageViewPendantItem, R.drawable.icon_pendant18, R.id.textViewPendantItem, "Pendant 1");
        assertTrue(((CheckBox) menu.findViewById(R.id.checkBoxLockScreen)).isChecked());
        assertTrue(((CheckBox) menu.findViewById(R.id.checkBoxSound)).isChecked());

        Preferences.putInteger(app, "background_number", 4);
        Preferences.putInteger(app, "zipper_number", 15);
        Preferences.putInteger(app, "pendant_number", 29);
        Preferences.putBoolean(app, "lock_screen", false);
        Preferences.putBoolean(app, "sound", false);

        // A new menu reads the stored values; for example, background_number 4 shows
        // icon_background05 and Background 5.
        menu = startMenu();
        assertShown(menu, R.id.imageViewBackgroundItem, R.drawable.icon_background05, R.id.textViewBackgroundItem, "Background 5");
        assertShown(menu, R.id.imageViewZipperItem, R.drawable.icon_zipper16, R.id.textViewZipperItem, "Zipper 16");
        assertShown(menu, R.id.imageViewPendantItem, R.drawable.icon_pendant30, R.id.textViewPendantItem, "Pendant 30");
        assertFalse(((CheckBox) menu.findViewById(R.id.checkBoxLockScreen)).isChecked());
        assertFalse(((CheckBox) menu.findViewById(R.id.checkBoxSound)).isChecked());
    }

    @Test
    public void eachSwitchStoresItsKeyAndTheLockScreenSwitchStartsTheService() {
        MenuActivity menu = startMenu();
        // Creating the menu already starts the service once, and this call takes that start off
        // the queue.
        assertEquals(ApplicationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Both boxes start checked, so one click turns lock_screen to false.
        click(menu, R.id.checkBoxLockScreen);
        assertFalse(Preferences.getBoolean(app, "lock_screen", true));
        // The lock-screen box starts the service again even when it is switched off.
        assertEquals(ApplicationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        click(menu, R.id.checkBoxSound);
        assertFalse(Preferences.getBoolean(app, "sound", true));
    }

    @Test
    public void previewStartsTheLockScreenInPreview() {
        MenuActivity menu = startMenu();
        click(menu, R.id.buttonPreview);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ZipperLockActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("is_preview", false));
    }

    @Test
    public void backFinishesTheMenuThroughTheInterstitial() {
        MenuActivity menu = startMenu();
        // Back goes through AdsManager.showInterstitial, which calls the listener's action
        // directly, so the menu is finishing before the call returns.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
