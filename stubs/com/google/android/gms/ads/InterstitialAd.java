package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial. No network: loadAd makes it loaded at once, and
 * show() opens a plain dialog in its place, once per load.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            new AlertDialog.Builder(context).setMessage("Anuncio " + adUnitId)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
