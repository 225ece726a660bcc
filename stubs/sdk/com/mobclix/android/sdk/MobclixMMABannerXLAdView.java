// Stand-in for the Mobclix ad SDK: the 300x50 dp MMA banner.
package com.mobclix.android.sdk;

import android.content.Context;

public class MobclixMMABannerXLAdView extends MobclixAdView {
	public MobclixMMABannerXLAdView(Context context) {
		super(context, 300, 50);
	}
}
