// Stand-in for the Mobclix ad SDK: the listener CAdvertisementAOS implements.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	String keywords();

	String query();

	void onSuccessfulLoad(MobclixAdView view);

	void onFailedLoad(MobclixAdView view, int errorCode);

	void onAdClick(MobclixAdView view);

	boolean onOpenAllocationLoad(MobclixAdView view, int errorCode);

	void onCustomAdTouchThrough(MobclixAdView view, String url);
}
