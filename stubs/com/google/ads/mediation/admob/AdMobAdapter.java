/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the mediation adapter
 * class that the app names as the key of its network extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
