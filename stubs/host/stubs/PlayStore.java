// Stand-in for the Play Store's billing service (in-app billing version 3), bound for its BIND
// intent as the Play Store would be. It owns nothing at first, so every item is unpaid; only a
// test's own call to own() adds an item. A buy asks for the Play Store's buy screen.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStore extends IInAppBillingService.Stub {
	public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String BUY = "com.android.vending.billing.PURCHASE";
	private final Application application;
	private final Map<String, String> tokensBySku = new LinkedHashMap<String, String>();

	private PlayStore(Application application) {
		this.application = application;
	}

	public static PlayStore bind(Application application) {
		PlayStore store = new PlayStore(application);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
		return store;
	}

	public synchronized void own(String sku) {
		tokensBySku.put(sku, "token-" + sku + "-" + System.nanoTime());
	}

	/**
	 * Unlike the Play Store, this ignores apiVersion, type and continuationToken, returns no
	 * INAPP_DATA_SIGNATURE_LIST, and each purchase JSON holds only packageName, productId and
	 * purchaseToken.
	 */
	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		try {
			for (Map.Entry<String, String> owned : tokensBySku.entrySet()) {
				skus.add(owned.getKey());
				data.add(new JSONObject().put("packageName", packageName).put("productId", owned.getKey())
						.put("purchaseToken", owned.getValue()).toString());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		return answer;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return tokensBySku.values().remove(purchaseToken) ? 0 : 8; // 8: item not owned
	}

	/**
	 * Unlike the Play Store, which answers 7 for an item already owned, this always answers 0, and
	 * it drops developerPayload.
	 */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent buy = new Intent(BUY).putExtra("sku", sku).putExtra("packageName", packageName);
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(application, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}
}
