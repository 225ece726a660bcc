/*
 * Robolectric tests for the device facts, busy indicator and Base64 helpers of CPlatformSystemAOS.
 * Telephony, connectivity and settings values are set through shadows, and the static getters must
 * return them, or "" where the device has none.
 */
package LanbeVex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	private LanbeVexActivity activity;

	@Before
	public void start() throws Exception {
		activity = Host.start();
	}

	private void wifi(NetworkInfo.DetailedState state) {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi counts as connected only in the CONNECTED state. Any other state reports not
		// connected.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.CONNECTED));
	}

	@Test
	@Config(qualifiers = "ko")
	public void deviceFactsComeFromTheDevice() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setLine1Number("+82-10-1234-5678");
		shadowOf(phone).setSimCountryIso("kr");
		shadowOf(phone).setNetworkOperator("45005");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		wifi(NetworkInfo.DetailedState.CONNECTED);

		assertEquals("ko", CPlatformSystemAOS.GetLanguage());
		// The expected value shows the +82 prefix turned into a leading 0 and the dashes dropped:
		// "+82-10-1234-5678" becomes "01012345678".
		assertEquals("01012345678", CPlatformSystemAOS.GetPhoneNumber());
		assertEquals("kr", CPlatformSystemAOS.GetMobileCountryCode());
		assertEquals("45005", CPlatformSystemAOS.GetMobileNetworkCode());
		assertEquals("9774d56d682e549c", CPlatformSystemAOS.GetAndroidID());
		assertEquals("1.0", CPlatformSystemAOS.GetAppVer());
		assertTrue(CPlatformSystemAOS.IsWifiConnected());

		wifi(NetworkInfo.DetailedState.DISCONNECTED);
		assertFalse(CPlatformSystemAOS.IsWifiConnected());
	}

	@Test
	public void absentTelephonyFactsAnswerEmpty() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Null telephony values must come back as "" instead of null.
		shadowOf(phone).setLine1Number(null);
		shadowOf(phone).setSimCountryIso(null);
		shadowOf(phone).setNetworkOperator(null);

		assertEquals("", CPlatformSystemAOS.GetPhoneNumber());
		assertEquals("", CPlatformSystemAOS.GetMobileCountryCode());
		assertEquals("", CPlatformSystemAOS.GetMobileNetworkCode());
	}

	@Test
	public void busyIndicatorShowsAtItsPositionAndHides() {
		CPlatformSystemAOS.SetIndicatorPos(100, 200);
		CPlatformSystemAOS.SetShowIndicator(true);
		Host.idle();

		// The spinner must be the layout's only shown child, at index 0.
		assertSame(CPlatformSystemAOS.m_Spinner, CPlatformSystemAOS.m_Layout.getChildAt(0));
		// The scroll offsets are the negated position less 36 on each axis: 100 gives -64 and 200
		// gives -164.
		assertEquals(-64, CPlatformSystemAOS.m_Layout.getScrollX());
		assertEquals(-164, CPlatformSystemAOS.m_Layout.getScrollY());
		assertEquals(View.VISIBLE, CPlatformSystemAOS.m_Layout.getVisibility());

		CPlatformSystemAOS.SetShowIndicator(false);
		Host.idle();
		assertEquals(View.INVISIBLE, CPlatformSystemAOS.m_Layout.getVisibility());
	}

	@Test
	public void aHideBeforeAnyShowDoesNothing() {
		CPlatformSystemAOS.SetShowIndicator(false);
		Host.idle();

		// A hide before any show creates nothing, so the layout is only built by the first show.
		assertNull(CPlatformSystemAOS.m_Layout);
	}

	@Test
	public void base64RoundTrips() {
		String text = "LanbeVex 점수 ü";
		String encoded = CPlatformSystemAOS.CBase64.Encode(text);

		// The expected text is the Base64 of the UTF-8 bytes followed by a line feed, and decoding
		// restores the non-ASCII characters.
		assertEquals("TGFuYmVWZXgg7KCQ7IiYIMO8\n", encoded);
		assertEquals(text, CPlatformSystemAOS.CBase64.Decode(encoded));
	}
}
