/*
 * Shows a splash logo and, three seconds after the screen resumes, decides where to go. When the
 * device is in the EEA and consent status is unknown, it opens the consent form; otherwise, or if
 * the status cannot be fetched, it goes through an interstitial to MenuActivity and finishes. The
 * pending step lives in handler: startFirstInterstitial creates it only when it is null, and
 * removeHandler cancels and nulls it on back, home, long home and destroy, so a later resume
 * schedules a fresh three-second wait.
 */
package com.jalbeza.app.smoke_zipper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.camocode.android.ads.ActionAdListener;
import com.camocode.android.ads.AdsManager;
import com.camocode.android.ads.gdpr.GdprActivity;
import com.camocode.android.ads.gdpr.GdprHelper;
import com.camocode.android.ads.homewatcher.HomeWatcher;
import com.camocode.android.ads.homewatcher.OnHomePressedListener;
import com.camocode.android.common.tools.CMLog;
import com.camocode.android.common.tools.CMTools;
import com.jalbeza.app.smoke_zipper.Const;
import com.jalbeza.app.smoke_zipper.R;
import com.google.ads.consent.ConsentStatus;

public class SplashActivity extends AppCompatActivity implements Const, OnHomePressedListener {

    // Binding resources
    @BindView(R.id.imageViewCMLogo)
    ImageView imageViewCMLogo;

    // Value
    private AdsManager adsManager;
    private Handler handler;
    private HomeWatcher homeWatcher;

    private void launchGdpr() {
        Intent intent = new Intent(this, GdprActivity.class);
        // Request code 1 is the value onActivityResult checks before moving on to the menu.
        startActivityForResult(intent, 1);
    }

    private void launchMenu() {
        // The menu is opened and this screen finished only inside startAction, after the ads
        // manager's interstitial step.
        adsManager.showInterstitial(this, new ActionAdListener() {
            @Override
            public void startAction() {
                Intent intent = new Intent(SplashActivity.this, MenuActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void removeHandler() {
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, not just
            // the delayed step; nulling the field lets startFirstInterstitial schedule again.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    private void startFirstInterstitial() {
        // The null check keeps repeated onResume calls from stacking more than one delayed step.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViewCMLogo.setVisibility(View.GONE);
                    GdprHelper.updateConsentStatus(SplashActivity.this, new GdprHelper.OnRequestConsentCallback() {
                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            if (GdprHelper.isEEATeritory(SplashActivity.this)
                                    && ConsentStatus.UNKNOWN.equals(consentStatus)) {
                                launchGdpr();
                            } else {
                                launchMenu();
                            }
                        }

                        @Override
                        public void onFailedToUpdateConsentInfo(String s) {
                            launchMenu();
                        }
                    });
                }
            }, 3000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any answer from the consent form, including leaving it with back, continues to the menu.
        if (requestCode == 1) {
            launchMenu();
        }
    }

    @Override
    public void onBackPressed() {
        removeHandler();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splashscreen);
        ButterKnife.bind(this);

        // init listener home key
        homeWatcher = new HomeWatcher(this);
        // Home and long-home presses reach onHomePressed and onHomeLongPressed, which cancel the
        // pending step; stopWatch in onDestroy ends the watch.
        homeWatcher.setOnHomePressedListener(this);
        homeWatcher.startWatch();

        CMLog.setLoggerEnabled(false);

        CMTools.init(this);
        // adsManager is created here, before onResume and onPause first use it.
        adsManager = new AdsManager(this);
    }

    @Override
    public void onDestroy() {
        // The delayed step is cancelled first so its runnable does not fire after the activity is
        // gone.
        removeHandler();
        adsManager.onDestroy(this);
        homeWatcher.stopWatch();
        super.onDestroy();
    }

    @Override
    public void onHomeLongPressed() {
        removeHandler();
    }

    @Override
    public void onHomePressed() {
        removeHandler();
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
        startFirstInterstitial();
    }
}
