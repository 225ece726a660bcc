/*
 * Reads the player's Tapjoy balance, spends all of it, and then hands the amount spent to the
 * engine through a native call on the handler's thread. Init opens the Tapjoy connection, which
 * TapPointToGamePoint later reaches through getTapjoyConnectInstance. A failed read or a failed
 * spend is only logged, and the engine is not told.
 */
package LanbeVex.pack;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

/**
 * Turns the player's Tapjoy tap points into game points: the points are spent at Tapjoy and the
 * amount is handed to the engine.
 */
class CTapJoy {
	static {
		// The static block loads the native library along with the class, so it is in place before
		// OnTapJoyPoint is called; without it, the native call throws UnsatisfiedLinkError.
		System.loadLibrary("S");
	}

	public static final String	TAPJOY_APP_ID = "YOUR_TAPJOY_APP_ID";
	public static final String	TAPJOY_SECRET_KEY = "YOUR_TAPJOY_SECRET_KEY";

	public static void 			Init(Activity activity) {
		m_Activity = activity;
		TapjoyConnect.requestTapjoyConnect(m_Activity, TAPJOY_APP_ID, TAPJOY_SECRET_KEY);
	}

	public static void 			TapPointToGamePoint() {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
			@Override
			public void getUpdatePoints(String strCurrencyName, final int nPointTotal) {
				// An empty balance ends the chain here, so nothing is spent or reported. A second
				// read after a full spend stops at this check.
				if(nPointTotal <= 0) return;

				TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(nPointTotal, new TapjoySpendPointsNotifier() {
					@Override
					public void getSpendPointsResponse(String strCurrencyName, int nLeft) {
						// The post moves the native call from the Tapjoy callback onto
						// CHanlder.m_Handler's thread. The amount read and spent (nPointTotal) is
						// reported, not nLeft: 30 points gives OnTapJoyPoint(30).
						CHanlder.m_Handler.post(new Runnable() {
							public void run() {
								OnTapJoyPoint(nPointTotal);
							}
						});
					}

					@Override
					public void getSpendPointsResponseFailed(String strError) {
						Log.d("SSprint", "TapJoy spend failed: " + strError);
					}
				});
			}

			@Override
			public void getUpdatePointsFailed(String strError) {
				Log.d("SSprint", "TapJoy points failed: " + strError);
			}
		});
	}

	public static native void	OnTapJoyPoint(int nPoint);

	private static Activity 	m_Activity;
};
