// Stand-in for the ad consent library: no consent service is reached here, so the request is plain.
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
	public static AdRequest getAdRequest(Context context) {
		return new AdRequest();
	}
}
