package com.sollavik.admob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does AdMob mediation's part for the adapter: creates it by class name, requests an interstitial
 * with the server parameter given as -Dparameter, shows it once received, then destroys it.
 * Each callback that reaches mediation is printed by name.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Created by class name through reflection, as mediation does, so the adapter needs a
		// public no-argument constructor.
		CustomEventInterstitial event = (CustomEventInterstitial) Class
		        .forName("com.sollavik.admob.SollavikInterstitial").getDeclaredConstructor().newInstance();
		// Every listener method is void, so returning null is enough. The ad is shown only after
		// onReceivedAd.
		CustomEventInterstitialListener listener = (CustomEventInterstitialListener) Proxy.newProxyInstance(
		        getClass().getClassLoader(), new Class<?>[] {CustomEventInterstitialListener.class},
		        (proxy, method, args) -> {
		            System.out.println(method.getName());
		            if (method.getName().equals("onReceivedAd")) {
		                event.showInterstitial();
		            }
		            return null;
		        });
		// Without -Dparameter the server parameter is null, which the adapter reports as
		// onFailedToReceiveAd.
		event.requestInterstitialAd(listener, activity, "example", System.getProperty("parameter"),
		        new MediationAdRequest(), null);
		event.destroy();
		// Runs the work still queued on the main looper, so posted callbacks are printed before
		// the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
