/*
 * Adapts a mediation framework's custom interstitial event to an AdController from an external ad
 * library, serving either an image or an audio ad. requestInterstitialAd parses a JSON server
 * parameter for section_id and ad_type, keeps the mediation listener and starts caching, and
 * showInterstitial later plays the cached ad of the stored type. Two inner listener classes
 * forward the ad library's callbacks to the stored mediation listener, so a request must succeed
 * before those callbacks can be delivered. destroy releases whichever controller is current.
 */
package com.sollavik.admob;

import android.app.Activity;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.terqxnxpgcond.AdAudioListener;
import com.terqxnxpgcond.AdController;
import com.terqxnxpgcond.AdListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SollavikInterstitial implements CustomEventInterstitial {
	
	private static final String TAG = "SollavikInterstitial";
	/**
	 * Debug messages are written only when this is true; errors are logged regardless.
	 */
	private static boolean isLogEnabled = false;
	private static final String SECTION_ID_KEY = "section_id";
	private static final String AD_TYPE_KEY = "ad_type";
	private static final String AD_TYPE_IMAGE = "image";
	private static final String AD_TYPE_AUDIO = "audio";
	private CustomEventInterstitialListener mCustomEventListener;
	private AdController mAdController;
	private String mAdType;
	
	static void Log(boolean isError, String strMessage) {
	    if (isError) {
			Log.e(TAG, strMessage);
	    } else if (isLogEnabled) {
			Log.d(TAG, strMessage);
	    }
	}
	
	@Override
	public void destroy() {
		Log(false, "destroy");
		if (mAdController != null) {
			mAdController.destroyAd();
		}
	}
	
	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
	        Activity activity, String label, String serverParameter,
	        MediationAdRequest mediationAdRequest, Object customEventExtra) {
	    String strSectionId;
	    Map<String, String> jsonData;
		Log(false, "requestInterstitialAd got serverParameter=" + serverParameter);
	    // Null comes back for a null parameter, malformed JSON, or a missing key, so both keys are
	    // required; for example {"section_id":"12"} fails here because ad_type is absent.
	    jsonData = parseJson(serverParameter);
	    if (jsonData == null) {
	        Log(true, "loadInterstitial got invalid serverParameter");
	        listener.onFailedToReceiveAd();
	        return;
	    }
	
	    // Stored only after parsing succeeds; both inner listeners read this field when the ad
	    // library calls back.
	    mCustomEventListener = listener;
	    strSectionId = jsonData.get(SECTION_ID_KEY);
	    if (strSectionId == null) {
	        Log(true, "loadInterstitial got invalid section_id");
	        mCustomEventListener.onFailedToReceiveAd();
	        return;
	    }
	    
	    Log(false, "loadInterstitial got sollavikSectionId=" + strSectionId);
	    // checkAdType maps null or unknown values to image, so mAdType always holds one of the two
	    // constants and one branch below always runs; "Audio" gives audio, "video" gives image.
	    mAdType = checkAdType(jsonData.get(AD_TYPE_KEY));
	    if (activity == null) {
	        mCustomEventListener.onFailedToReceiveAd();
	        return;
	    }
	    // A repeated request releases the earlier controller before the field is overwritten.
	    if (mAdController != null) {
	        mAdController.destroyAd();
	    }
	    if (mAdType.equalsIgnoreCase(AD_TYPE_IMAGE)) {
	        mAdController = new AdController(activity, strSectionId, new SollavikAdListener());
	        mAdController.loadAdToCache();
	    } else if (mAdType.equalsIgnoreCase(AD_TYPE_AUDIO)) {
	        mAdController = new AdController(activity, strSectionId, new SollavikAdAudioListener());
	        mAdController.loadAudioAdToCache();
	    }
	}
	
	@Override
	public void showInterstitial() {
		Log(false, "showInterstitial");
	    // Does nothing unless a request created a controller; the type chosen by that request
	    // decides which load call plays it.
	    if (mAdController != null) {
	        if (mAdType.equalsIgnoreCase(AD_TYPE_IMAGE)) {
	            mAdController.loadAd();
	        } else if (mAdType.equalsIgnoreCase(AD_TYPE_AUDIO)) {
	            mAdController.loadAudioAd();
	        }
	    }
	}
	
	/**
	 * Returns a map holding exactly section_id and ad_type as strings; a JSONException from bad
	 * text or a missing key is printed and turned into null.
	 */
	Map<String, String> parseJson(String jsonStr) {
	    String sectionId;
	    String adType;
	    Map<String, String> jsonData;
	
	    if (jsonStr == null) {
	        return null;
	    }
	    
	    try {
	        JSONObject jObject = new JSONObject(jsonStr);
	        sectionId = jObject.getString(SECTION_ID_KEY);
	        adType = jObject.getString(AD_TYPE_KEY);
	        jsonData = new HashMap<String, String>(); 
	        jsonData.put(SECTION_ID_KEY, sectionId);
	        jsonData.put(AD_TYPE_KEY, adType);
	        
	        return jsonData;
	    } catch(JSONException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	/**
	 * Comparison ignores case, but the lowercase constant is returned, so later equalsIgnoreCase
	 * checks match.
	 */
	private String checkAdType(String adType) {
	    if (adType == null) {
	        return AD_TYPE_IMAGE;
	    } else if (adType.equalsIgnoreCase(AD_TYPE_IMAGE)) {
	        return AD_TYPE_IMAGE;
	    } else if (adType.equalsIgnoreCase(AD_TYPE_AUDIO)) {
	        return AD_TYPE_AUDIO;
	    } else {
	        return AD_TYPE_IMAGE;
	    }
	}
	
	/**
	 * Maps cached to received, clicked to leaving the application, closed to dismiss, failed to
	 * failed-to-receive and loaded to present screen; progress and finish are only logged.
	 */
	private class SollavikAdAudioListener implements AdAudioListener {

	    @Override
	    public void onAdCached() {
	        Log(false, "SollavikAdAudioListener:onAdCached");
	        mCustomEventListener.onReceivedAd();
	    }
	
	    @Override
	    public void onAdClicked() {
	        Log(false, "SollavikAdAudioListener:onAdClicked");
	        mCustomEventListener.onLeaveApplication();
	    }
	
	    @Override
	    public void onAdClosed() {
	        Log(false, "SollavikAdAudioListener:onAdClosed");
	        mCustomEventListener.onDismissScreen();
	    }
	
	    @Override
	    public void onAdFailed() {
	        Log(false, "SollavikAdAudioListener:onAdFailed");
	        mCustomEventListener.onFailedToReceiveAd();
	    }
	
	    @Override
	    public void onAdLoaded() {
	        Log(false, "SollavikAdAudioListener:onAdLoaded");
	        mCustomEventListener.onPresentScreen();
	    }
	
	    @Override
	    public void onAdProgress() {
	        Log(false, "SollavikAdAudioListener:onAdProgress");
	    }
	
	    @Override
	    public void onAdFinished() {
	        Log(false, "SollavikAdAudioListener:onAdFinished");
	    }
	}
	
	/**
	 * Uses the same callback mapping as the audio listener, without the progress and finish
	 * callbacks.
	 */
	private class SollavikAdListener implements AdListener {

	    @Override
	    public void onAdCached() {
	        Log(false, "SollavikAdListener:onAdCached");
	        mCustomEventListener.onReceivedAd();
	    }
	
	    @Override
	    public void onAdClicked() {
	        Log(false, "SollavikAdListener:onAdClicked");
	        mCustomEventListener.onLeaveApplication();
	    }
	
	    @Override
	    public void onAdClosed() {
	        Log(false, "SollavikAdListener:onAdClosed");
	        mCustomEventListener.onDismissScreen();
	    }
	
	    @Override
	    public void onAdFailed() {
	        Log(false, "SollavikAdListener:onAdFailed");
	        mCustomEventListener.onFailedToReceiveAd();
	    }
	
	    @Override
	    public void onAdLoaded() {
	        Log(false, "SollavikAdListener:onAdLoaded");
	        mCustomEventListener.onPresentScreen();
	    }
	}	
}
