// Stand-in for the Tapjoy SDK, with no network: the player's balance lives here. It starts at 0;
// only awardTapPoints, which the tests call, adds to it, and a spend takes points off.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	public static final String CURRENCY_NAME = "Tap Points";
	private static TapjoyConnect instance;
	private int points;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		if (instance == null) {
			instance = new TapjoyConnect();
		}
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void awardTapPoints(int amount) {
		points += amount;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > points) {
			notifier.getSpendPointsResponseFailed("balance too low");
			return;
		}
		points -= amount;
		notifier.getSpendPointsResponse(CURRENCY_NAME, points);
	}
}
