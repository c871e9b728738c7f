/*
 * Stand-in for AdMob's legacy mediation API, which no registry here serves: the request
 * that mediation hands to a custom event. The adapter only passes it on, so it holds nothing.
 */
package com.google.ads.mediation;

public class MediationAdRequest {
}
