// Stand-in for the ad network's InterstitialAd: no ad is served here. loadAd makes it loaded;
// show shows nothing, unloads it and tells the listener at once that the ad closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = adUnitId != null;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		if (adListener != null) adListener.onAdClosed();
	}
}
