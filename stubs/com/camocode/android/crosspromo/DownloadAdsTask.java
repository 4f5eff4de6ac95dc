package com.camocode.android.crosspromo;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.camocode.android.crosspromo.domain.LinkedAd;

import java.util.ArrayList;

/**
 * Plain stand-in for the cross-promotion server: there is no server to ask, so execute() gives
 * the list an adapter over the row layout with no rows.
 */
public class DownloadAdsTask {

    private final ListView listView;
    private final Activity activity;
    private final int rowLayout;
    private OnCrossClickListener listener;

    /**
     * The fourth argument is one the menu passes as null; the stand-in has no use for it.
     */
    public DownloadAdsTask(ListView listView, Activity activity, AdLocations location, Object unused,
                           int rowLayout) {
        this.listView = listView;
        this.activity = activity;
        this.rowLayout = rowLayout;
    }

    public void setOnCrossClickListener(OnCrossClickListener listener) {
        this.listener = listener;
    }

    public void execute() {
        listView.setAdapter(new ArrayAdapter<LinkedAd>(activity, rowLayout, new ArrayList<LinkedAd>()));
    }
}
