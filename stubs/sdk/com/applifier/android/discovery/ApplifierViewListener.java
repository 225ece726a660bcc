// Stand-in for the Applifier discovery SDK: the listener CApplifier implements.
package com.applifier.android.discovery;

public interface ApplifierViewListener {
	void onInterstialReady();

	void onFeaturedGamesReady();
}
