/*
 * Stand-in for the Sollavik ad network's SDK, which no registry serves: the events of an audio
 * ad, those of an image ad and its playback.
 */
package com.terqxnxpgcond;

public interface AdAudioListener extends AdListener {
	void onAdProgress();

	void onAdFinished();
}
