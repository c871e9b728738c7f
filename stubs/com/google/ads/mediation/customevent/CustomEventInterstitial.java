/*
 * Stand-in for AdMob's legacy mediation API, which no registry here serves: the interstitial
 * custom event that mediation creates by class name, with only the members the adapter implements.
 */
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {
	void destroy();

	void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity,
	        String label, String serverParameter, MediationAdRequest mediationAdRequest,
	        Object customEventExtra);

	void showInterstitial();
}
