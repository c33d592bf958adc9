package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener: told when the AdView stand-in's ad has loaded or was closed.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
