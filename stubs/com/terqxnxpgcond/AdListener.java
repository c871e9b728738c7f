/*
 * Stand-in for the Sollavik ad network's SDK, which no registry serves: the events of an image ad.
 */
package com.terqxnxpgcond;

public interface AdListener {
	void onAdCached();

	void onAdClicked();

	void onAdClosed();

	void onAdFailed();

	void onAdLoaded();
}
