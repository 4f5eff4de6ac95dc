package com.jalbeza.app.smoke_zipper.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.camocode.android.ads.AdsManager;

/**
 * Base of the menu and the lock screen: it owns their ads manager and sets no content view.
 */
public class BaseActivity extends AppCompatActivity {

    protected AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsManager = new AdsManager(this);
    }

    /**
     * Fills a list with promoted apps; a screen that shows them overrides it.
     */
    protected void loadCrossPromo(ListView listView) {
    }

    protected void enableAdmob(RelativeLayout container) {
        adsManager.showBanner(container);
    }
}
