// Stand-in for the ad service, not the real one.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
