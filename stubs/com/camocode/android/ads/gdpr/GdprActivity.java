package com.camocode.android.ads.gdpr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.ads.consent.ConsentStatus;

/**
 * Plain stand-in for the ad consent screen: one "Accept" button stores personalized consent and
 * returns RESULT_OK; leaving with back returns the default RESULT_CANCELED.
 */
public class GdprActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button accept = new Button(this);
        accept.setText("Accept");
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSharedPreferences(GdprHelper.PREFERENCES, Context.MODE_PRIVATE).edit()
                        .putString(GdprHelper.KEY_STATUS, ConsentStatus.PERSONALIZED.name()).apply();
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(accept);
    }
}
