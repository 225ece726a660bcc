// Stand-in for the Mobclix ad SDK: a banner of a fixed size in dp. No ad network: once laid out,
// the banner counts as loaded and tells its listeners, until pause or destroy stops it.
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public abstract class MobclixAdView extends View {
	private final ArrayList<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();
	private final int widthDp;
	private final int heightDp;
	private boolean loaded;
	private boolean stopped;

	protected MobclixAdView(Context context, int widthDp, int heightDp) {
		super(context);
		this.widthDp = widthDp;
		this.heightDp = heightDp;
		setBackgroundColor(0xFF3366CC);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(widthDp * density), Math.round(heightDp * density));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (!loaded && !stopped) {
			loaded = true;
			for (MobclixAdViewListener listener : listeners) {
				listener.onSuccessfulLoad(this);
			}
		}
	}

	public void pause() {
		stopped = true;
	}

	public void destroy() {
		stopped = true;
		listeners.clear();
	}
}
