// Stand-in for the ad network's AdRequest: no ad service is reached here. A plain request.
package com.google.android.gms.ads;

public class AdRequest {
}
