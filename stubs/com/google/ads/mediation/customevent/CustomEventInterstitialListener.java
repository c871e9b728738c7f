/*
 * Stand-in for AdMob's legacy mediation API, which no registry here serves: the listener
 * through which a custom event reports to mediation.
 */
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
	void onReceivedAd();

	void onFailedToReceiveAd();

	void onPresentScreen();

	void onDismissScreen();

	void onLeaveApplication();
}
