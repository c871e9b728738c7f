/*
 * Checks the adapter's mediation callbacks, in order, against a proxy listener that records each
 * callback's name. Each test sends the adapter a JSON server parameter, may then show the ad and
 * idle the main looper, and compares the recorded list with the expected sequence. The fields are
 * per instance, and JUnit builds a new instance for each test, so every test starts with an empty
 * list, a new activity and a new adapter.
 */
package com.sollavik.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SollavikInterstitialTest {
	private final List<String> calls = new ArrayList<>();
	/**
	 * Every listener method returns void, so the proxy's null return is all mediation expects.
	 */
	private final CustomEventInterstitialListener listener = (CustomEventInterstitialListener) Proxy.newProxyInstance(
	        getClass().getClassLoader(), new Class<?>[] {CustomEventInterstitialListener.class},
	        (proxy, method, args) -> {
	            calls.add(method.getName());
	            return null;
	        });
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SollavikInterstitial event = new SollavikInterstitial();

	private void request(Activity activity, String serverParameter) {
		event.requestInterstitialAd(listener, activity, "label", serverParameter, new MediationAdRequest(), null);
	}

	private void requestAndShow(String adType) {
		request(activity, "{\"section_id\":\"7\",\"ad_type\":\"" + adType + "\"}");
		event.showInterstitial();
		// Idling runs whatever is queued on the main looper, so those callbacks are recorded
		// before the assertions read the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void requestsImageInterstitial() {
		request(activity, "{\"section_id\":\"7\",\"ad_type\":\"image\"}");
		assertEquals(List.of("onReceivedAd"), calls);
	}

	@Test
	public void requestsAndShowsAudioInterstitial() {
		requestAndShow("audio");
		assertEquals(List.of("onReceivedAd", "onPresentScreen"), calls);
	}

	@Test
	public void showsImageAdAndForwardsItsEvents() {
		requestAndShow("image");
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		// The first child of the dialog's content frame is the ad view, and its text "7" comes
		// from section_id in the parameter.
		TextView view = (TextView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("7", view.getText().toString());
		view.performClick();
		ad.dismiss();
		// Idling here lets the dismissal reach the listener, which must then record
		// onLeaveApplication for the click before onDismissScreen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("onReceivedAd", "onPresentScreen", "onLeaveApplication", "onDismissScreen"), calls);
	}

	@Test
	public void reportsEachFailureAsFailedToReceiveAd() {
		// Each of these five requests must fail exactly once: null parameter, truncated JSON,
		// missing ad_type, null activity, and empty section_id.
		request(activity, null);
		request(activity, "{\"section_id\":");
		request(activity, "{\"section_id\":\"7\"}");
		request(null, "{\"section_id\":\"7\",\"ad_type\":\"image\"}");
		request(activity, "{\"section_id\":\"\",\"ad_type\":\"image\"}");
		assertEquals(List.of("onFailedToReceiveAd", "onFailedToReceiveAd", "onFailedToReceiveAd",
		        "onFailedToReceiveAd", "onFailedToReceiveAd"), calls);
	}

	@Test
	public void destroyTakesShownAdOffScreen() {
		requestAndShow("image");
		event.destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unknownAdTypeFallsBackToImage() {
		// An ad_type of "video" must produce the same callbacks as an image ad.
		requestAndShow("video");
		assertEquals(List.of("onReceivedAd", "onPresentScreen"), calls);
	}

	@Test
	public void showBeforeAnyRequestShowsNothing() {
		event.showInterstitial();
		assertTrue(calls.isEmpty());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
