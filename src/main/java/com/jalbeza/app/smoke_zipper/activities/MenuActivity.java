/*
 * Drives a menu screen where the user picks a background, zipper and pendant from fixed in-memory
 * catalogs, toggles lock screen and sound, and can open a preview. init builds the catalogs and
 * loadPreferences maps saved indexes back into them, so init must run first. Each picker dialog
 * writes both the chosen row index and that row's resource id to Preferences, then refreshes the
 * row's icon and label on screen. Creating the screen also clears the is_locked flag, starts
 * ApplicationService when no running instance is found, and attaches a cross-promo list and a
 * banner.
 */
package com.jalbeza.app.smoke_zipper.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.camocode.android.ads.ActionAdListener;
import com.camocode.android.crosspromo.AdLocations;
import com.camocode.android.crosspromo.DownloadAdsTask;
import com.camocode.android.crosspromo.OnCrossClickListener;
import com.camocode.android.crosspromo.domain.LinkedAd;
import com.jalbeza.app.smoke_zipper.Const;
import com.jalbeza.app.smoke_zipper.Element;
import com.jalbeza.app.smoke_zipper.R;
import com.jalbeza.app.smoke_zipper.ViewAdapter;
import com.jalbeza.app.smoke_zipper.helpers.Preferences;
import com.jalbeza.app.smoke_zipper.services.ApplicationService;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseActivity implements Const {

    // Binding resources
    @BindView(R.id.bannerContainer)
    RelativeLayout bannerContainer;
    @BindView(R.id.checkBoxLockScreen)
    CheckBox checkBoxLockScreen;
    @BindView(R.id.checkBoxSound)
    CheckBox checkBoxSound;
    @BindView(R.id.imageViewBackgroundItem)
    ImageView imageViewBackgroundItem;
    @BindView(R.id.imageViewPendantItem)
    ImageView imageViewPendantItem;
    @BindView(R.id.imageViewZipperItem)
    ImageView imageViewZipperItem;
    @BindView(R.id.listViewFreeApps)
    ListView listViewFreeApps;
    @BindView(R.id.textViewBackgroundItem)
    TextView textViewBackgroundItem;
    @BindView(R.id.textViewPendantItem)
    TextView textViewPendantItem;
    @BindView(R.id.textViewZipperItem)
    TextView textViewZipperItem;

    // Value
    private List<Element> listBackgrounds;
    private List<Element> listPendants;
    private List<Element> listZippers;
    /**
     * Set to this in onCreate before loadPreferences and the listeners run; the dialogs, listeners
     * and preference calls all use it as their Context.
     */
    private Context mContext;

    /**
     * Fills the three catalogs in display order. A saved *_number preference is a position in
     * these lists, so inserting, removing or reordering entries changes which item an existing
     * saved index points to. Each Element pairs a menu icon, the resource written to Preferences
     * on selection, and the label shown.
     */
    private void init() {
        listBackgrounds = new ArrayList<>();
        // Background entries carry R.array resources, while zippers and pendants carry R.drawable
        // ones, so the value stored under background is an array id, unlike the drawable ids
        // stored for zipper and pendant.
        listBackgrounds.add(new Element(R.drawable.icon_background01, R.array.background01, "Background 1"));
        listBackgrounds.add(new Element(R.drawable.icon_background02, R.array.background02, "Background 2"));
        listBackgrounds.add(new Element(R.drawable.icon_background03, R.array.background03, "Background 3"));
        listBackgrounds.add(new Element(R.drawable.icon_background04, R.array.background04, "Background 4"));
        listBackgrounds.add(new Element(R.drawable.icon_background05, R.array.background05, "Background 5"));
        listZippers = new ArrayList<>();
        listZippers.add(new Element(R.drawable.icon_zipper01, R.drawable.zipper01, "Zipper 1"));
        listZippers.add(new Element(R.drawable.icon_zipper02, R.drawable.zipper02, "Zipper 2"));
        listZippers.add(new Element(R.drawable.icon_zipper03, R.drawable.zipper03, "Zipper 3"));
        listZippers.add(new Element(R.drawable.icon_zipper04, R.drawable.zipper04, "Zipper 4"));
        listZippers.add(new Element(R.drawable.icon_zipper05, R.drawable.zipper05, "Zipper 5"));
        listZippers.add(new Element(R.drawable.icon_zipper06, R.drawable.zipper06, "Zipper 6"));
        listZippers.add(new Element(R.drawable.icon_zipper07, R.drawable.zipper07, "Zipper 7"));
        listZippers.add(new Element(R.drawable.icon_zipper08, R.drawable.zipper08, "Zipper 8"));
        listZippers.add(new Element(R.drawable.icon_zipper09, R.drawable.zipper09, "Zipper 9"));
        listZippers.add(new Element(R.drawable.icon_zipper10, R.drawable.zipper10, "Zipper 10"));
        listZippers.add(new Element(R.drawable.icon_zipper11, R.drawable.zipper11, "Zipper 11"));
        listZippers.add(new Element(R.drawable.icon_zipper12, R.drawable.zipper12, "Zipper 12"));
        listZippers.add(new Element(R.drawable.icon_zipper13, R.drawable.zipper13, "Zipper 13"));
        listZippers.add(new Element(R.drawable.icon_zipper14, R.drawable.zipper14, "Zipper 14"));
        listZippers.add(new Element(R.drawable.icon_zipper15, R.drawable.zipper15, "Zipper 15"));
        listZippers.add(new Element(R.drawable.icon_zipper16, R.drawable.zipper16, "Zipper 16"));
        listPendants = new ArrayList<>();
        // Pendant positions do not follow the drawable numbers: position 0 is pendant18 and
        // position 2 is pendant01, labelled Pendant 1 and Pendant 3. Choosing the third row
        // therefore stores pendant_number 2 together with R.drawable.pendant01.
        listPendants.add(new Element(R.drawable.icon_pendant18, R.drawable.pendant18, "Pendant 1"));
        listPendants.add(new Element(R.drawable.icon_pendant19, R.drawable.pendant19, "Pendant 2"));
        listPendants.add(new Element(R.drawable.icon_pendant01, R.drawable.pendant01, "Pendant 3"));
        listPendants.add(new Element(R.drawable.icon_pendant02, R.drawable.pendant02, "Pendant 4"));
        listPendants.add(new Element(R.drawable.icon_pendant03, R.drawable.pendant03, "Pendant 5"));
        listPendants.add(new Element(R.drawable.icon_pendant04, R.drawable.pendant04, "Pendant 6"));
        listPendants.add(new Element(R.drawable.icon_pendant05, R.drawable.pendant05, "Pendant 7"));
        listPendants.add(new Element(R.drawable.icon_pendant06, R.drawable.pendant06, "Pendant 8"));
        listPendants.add(new Element(R.drawable.icon_pendant07, R.drawable.pendant07, "Pendant 9"));
        listPendants.add(new Element(R.drawable.icon_pendant08, R.drawable.pendant08, "Pendant 10"));
        listPendants.add(new Element(R.drawable.icon_pendant09, R.drawable.pendant09, "Pendant 11"));
        listPendants.add(new Element(R.drawable.icon_pendant10, R.drawable.pendant10, "Pendant 12"));
        listPendants.add(new Element(R.drawable.icon_pendant11, R.drawable.pendant11, "Pendant 13"));
        listPendants.add(new Element(R.drawable.icon_pendant12, R.drawable.pendant12, "Pendant 14"));
        listPendants.add(new Element(R.drawable.icon_pendant13, R.drawable.pendant13, "Pendant 15"));
        listPendants.add(new Element(R.drawable.icon_pendant14, R.drawable.pendant14, "Pendant 16"));
        listPendants.add(new Element(R.drawable.icon_pendant15, R.drawable.pendant15, "Pendant 17"));
        listPendants.add(new Element(R.drawable.icon_pendant16, R.drawable.pendant16, "Pendant 18"));
        listPendants.add(new Element(R.drawable.icon_pendant17, R.drawable.pendant17, "Pendant 19"));
        listPendants.add(new Element(R.drawable.icon_pendant20, R.drawable.pendant20, "Pendant 20"));
        listPendants.add(new Element(R.drawable.icon_pendant21, R.drawable.pendant21, "Pendant 21"));
        listPendants.add(new Element(R.drawable.icon_pendant22, R.drawable.pendant22, "Pendant 22"));
        listPendants.add(new Element(R.drawable.icon_pendant23, R.drawable.pendant23, "Pendant 23"));
        listPendants.add(new Element(R.drawable.icon_pendant24, R.drawable.pendant24, "Pendant 24"));
        listPendants.add(new Element(R.drawable.icon_pendant25, R.drawable.pendant25, "Pendant 25"));
        listPendants.add(new Element(R.drawable.icon_pendant26, R.drawable.pendant26, "Pendant 26"));
        listPendants.add(new Element(R.drawable.icon_pendant27, R.drawable.pendant27, "Pendant 27"));
        listPendants.add(new Element(R.drawable.icon_pendant28, R.drawable.pendant28, "Pendant 28"));
        listPendants.add(new Element(R.drawable.icon_pendant29, R.drawable.pendant29, "Pendant 29"));
        listPendants.add(new Element(R.drawable.icon_pendant30, R.drawable.pendant30, "Pendant 30"));
    }

    /**
     * Scans the services reported by ActivityManager and matches on the fully qualified class
     * name. It returns false when the list is empty or nothing matches. Integer.MAX_VALUE asks for
     * every entry rather than a capped count.
     */
    private boolean isServiceRunning(Class<?> cls) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores the three selected rows and both checkboxes. Missing keys fall back to index 0 and
     * to checked. A stored index must be below its list's size (5 backgrounds, 16 zippers, 30
     * pendants) or get throws IndexOutOfBoundsException; the picker dialogs only ever write row
     * positions.
     */
    private void loadPreferences() {
        int i;
        i = Preferences.getInteger(mContext, "background_number", 0);
        imageViewBackgroundItem.setBackgroundResource(listBackgrounds.get(i).getIconResource());
        textViewBackgroundItem.setText(listBackgrounds.get(i).getStringName());

        i = Preferences.getInteger(mContext, "zipper_number", 0);
        imageViewZipperItem.setBackgroundResource(listZippers.get(i).getIconResource());
        textViewZipperItem.setText(listZippers.get(i).getStringName());

        i = Preferences.getInteger(mContext, "pendant_number", 0);
        imageViewPendantItem.setBackgroundResource(listPendants.get(i).getIconResource());
        textViewPendantItem.setText(listPendants.get(i).getStringName());

        // These setChecked calls happen before onCreate registers the checkbox listeners, so
        // restoring state neither writes back to Preferences nor starts the service.
        checkBoxLockScreen.setChecked(Preferences.getBoolean(mContext, "lock_screen", true));
        checkBoxSound.setChecked(Preferences.getBoolean(mContext, "sound", true));
    }

    /**
     * Opens a single-choice dialog over listBackgrounds; -1 leaves no row preselected. Tapping row
     * i dismisses the dialog, saves i for loadPreferences and the row's resource id under
     * background, then updates the menu row. For example, tapping the second row stores 1 and
     * R.array.background02. Closing the dialog without a tap changes nothing.
     */
    @OnClick(R.id.layoutBackgrounds)
    void changeBackground() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(new ViewAdapter(mContext, listBackgrounds), -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        Preferences.putInteger(mContext, "background_number", i);
                        Preferences.putInteger(mContext, "background", listBackgrounds.get(i).getResource());

                        imageViewBackgroundItem.setBackgroundResource(listBackgrounds.get(i).getIconResource());
                        textViewBackgroundItem.setText(listBackgrounds.get(i).getStringName());
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Follows the same flow as changeBackground over listPendants, writing pendant_number and
     * pendant. The index saved is the row position, not the number in the drawable name.
     */
    @OnClick(R.id.layoutPendants)
    void changePendant() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(new ViewAdapter(mContext, listPendants), -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        Preferences.putInteger(mContext, "pendant_number", i);
                        Preferences.putInteger(mContext, "pendant", listPendants.get(i).getResource());

                        imageViewPendantItem.setBackgroundResource(listPendants.get(i).getIconResource());
                        textViewPendantItem.setText(listPendants.get(i).getStringName());
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Follows the same flow over listZippers, writing zipper_number and zipper. Here row i holds
     * zipperNN with NN equal to i + 1, so row 0 stores R.drawable.zipper01.
     */
    @OnClick(R.id.layoutZippers)
    void changeZipper() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(new ViewAdapter(mContext, listZippers), -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        Preferences.putInteger(mContext, "zipper_number", i);
                        Preferences.putInteger(mContext, "zipper", listZippers.get(i).getResource());

                        imageViewZipperItem.setBackgroundResource(listZippers.get(i).getIconResource());
                        textViewZipperItem.setText(listZippers.get(i).getStringName());
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void loadCrossPromo(ListView listView) {
        // Loads launcher-location cross-promotion entries into the given list, using
        // custom_item_ad as the row layout; the item click callback adds no action of its own.
        DownloadAdsTask downloadAdsTask = new DownloadAdsTask(listView, this,
                AdLocations.launcher, null, R.layout.custom_item_ad);
        downloadAdsTask.setOnCrossClickListener(new OnCrossClickListener() {
            @Override
            public void onItemClick(LinkedAd linkedAd) {
            }
        });
        downloadAdsTask.execute();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen at once: finish runs only when the ads manager calls
        // startAction after its interstitial step.
        adsManager.showInterstitial(this, new ActionAdListener() {
            @Override
            public void startAction() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up the annotated views in it
        // and wires the click handlers.
        setContentView(R.layout.activity_menu);
        ButterKnife.bind(this);
        mContext = this;
        listViewFreeApps.setFocusable(false);
        // init must precede loadPreferences, which indexes into the lists it builds.
        init();

        loadPreferences();
        loadCrossPromo(listViewFreeApps);

        // Clears is_locked each time this screen is created. startService is then sent only when
        // the running-service scan finds no ApplicationService instance.
        Preferences.putBoolean(this, "is_locked", false);
        if (!isServiceRunning(ApplicationService.class)) {
            mContext.startService(new Intent(mContext, ApplicationService.class));
        }

        // The lock-screen toggle saves its new state and, whether it was turned on or off, makes
        // sure ApplicationService is running.
        checkBoxLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Preferences.putBoolean(mContext, "lock_screen", isChecked);

                if (!isServiceRunning(ApplicationService.class)) {
                    mContext.startService(new Intent(mContext, ApplicationService.class));
                }
            }
        });

        checkBoxSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Preferences.putBoolean(mContext, "sound", isChecked);
            }
        });

        enableAdmob(bannerContainer);
    }

    @Override
    public void onDestroy() {
        // The ads manager is told about pause and destroy before super runs, and about resume
        // after super.onResume.
        adsManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume(this);
    }

    @OnClick(R.id.buttonPreview)
    void startPreview() {
        // Opens ZipperLockActivity with is_preview set to true; this activity is not finished, so
        // it stays beneath the preview.
        Intent intent = new Intent(mContext, ZipperLockActivity.class);
        intent.putExtra("is_preview", true);
        startActivity(intent);
    }
}
