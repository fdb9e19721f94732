/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the listener that the
 * app's ad views and interstitials call back. Only the members the app uses.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
