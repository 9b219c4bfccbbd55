// Stand-in for the ad service, not the real one: it reaches no network and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	/**
	 * Does nothing, while the real call starts the ads SDK using the app id.
	 */
	public static void initialize(Context context, String appId) {
	}
}
