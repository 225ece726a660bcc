/*
 * Robolectric tests for the in-app purchase path against the PlayStore stub. A purchase starts an
 * IntentSender with request code 1001, and the result delivered for that code is passed to the
 * engine. Owned copies are consumed first, and item checks ask the store what the player owns.
 */
package LanbeVex.pack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.Engine;
import stubs.Host;
import stubs.PlayStore;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private LanbeVexActivity activity;

	@Before
	public void start() throws Exception {
		activity = Host.start();
		Engine.calls.clear();
	}

	/**
	 * PurchaseItem does its work through posted steps, so the test idles before it reads the last
	 * IntentSender request.
	 */
	private ShadowActivity.IntentSenderRequest purchase(String id) {
		CInAppPurchaseAOS.PurchaseItem(id, "Gems");
		Host.idle();
		return shadowOf(activity).getLastIntentSenderRequest();
	}

	@Test
	public void purchaseLeadsToTheBuyScreenAndItsResultReachesTheEngine() throws Exception {
		ShadowActivity.IntentSenderRequest request = purchase("gem_100");
		assertEquals(1001, request.requestCode);
		// Sending the request fires its intent, which must open the stub's buy screen with the
		// item id in the "sku" extra.
		request.send();
		Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayStore.BUY, buy.getAction());
		assertEquals("gem_100", buy.getStringExtra("sku"));

		// A RESULT_OK for 1001 reports the pending item id, here OnItemQueryComplete(gem_100).
		shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, new Intent());
		Host.idle();
		assertEquals(Collections.singletonList("OnItemQueryComplete(gem_100)"), Engine.calls);
	}

	@Test
	public void cancelAndFailureReachTheEngine() {
		purchase("gem_100");
		shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
		purchase("gem_500");
		// A result code of 5 becomes OnError(gem_500, 0, 2). The item id comes from the second
		// purchase, because each purchase replaces the pending one.
		shadowOf(activity).callOnActivityResult(1001, 5, null);
		// Request code 7 is not the purchase code, so this result adds no engine call.
		shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, null);
		Host.idle();

		assertEquals(Arrays.asList("OnDlgPurchaseCancel(gem_100)", "OnError(gem_500, 0, 2)"), Engine.calls);
	}

	@Test
	public void anOwnedCopyIsConsumedBeforeTheBuy() throws Exception {
		// Both items are owned before the buy, but only the one being bought must be consumed.
		Host.playStore.own("gem_100");
		Host.playStore.own("coin_10");
		purchase("gem_100");

		// Queries owned in-app items with billing API version 3. Only coin_10 remains, so gem_100
		// was consumed before its buy.
		assertEquals(Collections.singletonList("coin_10"),
				Host.playStore.getPurchases(3, activity.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
	}

	@Test
	public void itemCheckSucceedsOnlyForAnOwnedItem() {
		CInAppPurchaseAOS.RequestItemAuth("no_ads");
		Host.idle();
		Host.playStore.own("no_ads");
		// The same check fails before the item is owned and succeeds after, which shows that each
		// call asks the store again.
		CInAppPurchaseAOS.RequestItemAuth("no_ads");
		Host.idle();

		assertEquals(Arrays.asList("OnItemAuthFailed()", "OnItemAuthSucceeded()"), Engine.calls);
	}
}
