/*
 * Stand-in for the Sollavik ad network's SDK, which no registry serves. It fetches nothing:
 * any non-empty section id is filled with an ad of the kind asked for, shown as a Dialog on the
 * activity whose view shows the section id.
 */
package com.terqxnxpgcond;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

public class AdController {
	private final Activity mActivity;
	private final String mSectionId;
	private final AdListener mListener;
	private Boolean mCachedAudio;
	private Dialog mDialog;

	public AdController(Activity activity, String sectionId, AdListener listener) {
		mActivity = activity;
		mSectionId = sectionId;
		mListener = listener;
	}

	public void loadAdToCache() {
		cache(false);
	}

	public void loadAudioAdToCache() {
		cache(true);
	}

	public void loadAd() {
		show(false);
	}

	public void loadAudioAd() {
		show(true);
	}

	public void destroyAd() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mCachedAudio = null;
	}

	private void cache(boolean audio) {
		if (TextUtils.isEmpty(mSectionId)) {
			mListener.onAdFailed();
			return;
		}
		mCachedAudio = audio;
		mListener.onAdCached();
	}

	private void show(boolean audio) {
		if (mCachedAudio == null || mCachedAudio != audio) {
			mListener.onAdFailed();
			return;
		}
		TextView view = new TextView(mActivity);
		view.setText(mSectionId);
		view.setOnClickListener(v -> mListener.onAdClicked());
		mDialog = new Dialog(mActivity);
		mDialog.setContentView(view);
		mDialog.setOnDismissListener(d -> mListener.onAdClosed());
		mDialog.show();
		mListener.onAdLoaded();
		if (audio && mListener instanceof AdAudioListener) {
			((AdAudioListener) mListener).onAdProgress();
			((AdAudioListener) mListener).onAdFinished();
		}
	}
}
