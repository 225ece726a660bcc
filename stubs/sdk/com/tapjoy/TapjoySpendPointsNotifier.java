// Stand-in for the Tapjoy SDK: answers a spend of the player's points.
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
