// Stand-in for the Applifier discovery SDK. No service: the featured games are ready as soon as
// they are asked for, and showing them opens a plain dialog.
package com.applifier.android.discovery;

import android.app.Activity;
import android.app.AlertDialog;

public class ApplifierView {
	private final Activity activity;
	private ApplifierViewListener listener;

	public ApplifierView(Activity activity, String appId) {
		this.activity = activity;
	}

	public void setApplifierListener(ApplifierViewListener listener) {
		this.listener = listener;
	}

	public void prepareFeaturedGames() {
		listener.onFeaturedGamesReady();
	}

	public void showFeaturedGames() {
		new AlertDialog.Builder(activity).setTitle("Featured games").setPositiveButton("Close", null).show();
	}
}
