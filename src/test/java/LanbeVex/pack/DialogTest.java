/*
 * Robolectric tests for the engine's message boxes and the web notice dialog. A box is opened
 * through CMsgBoxAOS.MsgBox with a key and a button set. Pressing a button closes it and reports
 * MessageEvent(key, code). The notice shows a page with an OK button that reports OnNoticeOk.
 */
package LanbeVex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.Engine;
import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	/**
	 * This order links each position in a button set to a dialog slot: the first caption and code
	 * belong to the positive button, the second to the negative and the third to the neutral.
	 */
	private static final int[] SLOTS = { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL };

	@Before
	public void start() throws Exception {
		Host.start();
		Engine.calls.clear();
	}

	private static AlertDialog msgBox(int key, int type, String title, String message) {
		CMsgBoxAOS.MsgBox(key, type, title, message);
		Host.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// captions of the positive, negative and neutral buttons that are shown
	private static List<String> captions(AlertDialog alert) {
		List<String> captions = new ArrayList<String>();
		for (int slot : SLOTS) {
			Button button = alert.getButton(slot);
			// A missing button and a button that is not visible both count as null. This lets the
			// expected lists use null for slots the set does not use.
			captions.add(button != null && button.getVisibility() == View.VISIBLE ? button.getText().toString() : null);
		}
		return captions;
	}

	@Test
	public void messageBoxReportsThePressedButton() {
		AlertDialog alert = msgBox(7, CMsgBoxAOS.EMT_YESNOCANCLE, "Save", "Save the game?");

		assertEquals("Save", shadowOf(alert).getTitle().toString());
		assertEquals("Save the game?", shadowOf(alert).getMessage().toString());
		assertEquals(Arrays.asList("Yes", "No", "Cancel"), captions(alert));
		// Back must leave the box open, so the player can only answer through a button.
		alert.onBackPressed();
		assertTrue(alert.isShowing());

		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(alert.isShowing());
		// The negative button of a yes/no/cancel box reports EMR_NO along with the key 7 given to
		// MsgBox.
		assertEquals(Collections.singletonList("MessageEvent(7, " + CMsgBoxAOS.EMR_NO + ")"), Engine.calls);
	}

	@Test
	public void eachButtonSetShowsItsButtonsAndCodes() {
		// Each row holds a button set, the captions expected in the positive, negative and neutral
		// slots, and the code each shown button reports, in slot order.
		Object[][] sets = {
			{ CMsgBoxAOS.EMT_OK, Arrays.asList("OK", null, null), new int[] { CMsgBoxAOS.EMR_OK } },
			{ CMsgBoxAOS.EMT_OKCANCEL, Arrays.asList("OK", "Cancel", null), new int[] { CMsgBoxAOS.EMR_OK, CMsgBoxAOS.EMR_CANCEL } },
			{ CMsgBoxAOS.EMT_YESNO, Arrays.asList("Yes", "No", null), new int[] { CMsgBoxAOS.EMR_YES, CMsgBoxAOS.EMR_NO } },
			{ CMsgBoxAOS.EMT_YESNOCANCLE, Arrays.asList("Yes", "No", "Cancel"), new int[] { CMsgBoxAOS.EMR_YES, CMsgBoxAOS.EMR_NO, CMsgBoxAOS.EMR_CANCEL } },
			{ CMsgBoxAOS.EMT_RETRYCANCEL, Arrays.asList("Retry", "Cancel", null), new int[] { CMsgBoxAOS.EMR_RETRY, CMsgBoxAOS.EMR_CANCEL } },
			{ CMsgBoxAOS.EMT_PURCHASECANCLE, Arrays.asList("Purchase", "Cancel", null), new int[] { CMsgBoxAOS.EMR_PURCHASE, CMsgBoxAOS.EMR_CANCEL } },
		};
		for (Object[] set : sets) {
			int[] codes = (int[]) set[2];
			for (int i = 0; i < codes.length; i++) {
				Engine.calls.clear();
				// A fresh box is opened for each button, because a click closes the box.
				AlertDialog alert = msgBox(3, (Integer) set[0], "t", "m");
				assertEquals(set[1], captions(alert));
				alert.getButton(SLOTS[i]).performClick();
				Host.idle();
				assertEquals(Collections.singletonList("MessageEvent(3, " + codes[i] + ")"), Engine.calls);
			}
		}
	}

	@Test
	public void htmlMarkedTextIsShownAsHtml() {
		// The "[[HTML]]" marker may sit anywhere in the text. It is removed and the rest is
		// rendered as HTML, so "Got <i>100</i>[[HTML]] coins" shows as "Got 100 coins".
		AlertDialog alert = msgBox(1, CMsgBoxAOS.EMT_OK, "[[HTML]]<b>Bonus</b>", "Got <i>100</i>[[HTML]] coins");

		assertEquals("Bonus", shadowOf(alert).getTitle().toString());
		assertEquals("Got 100 coins", shadowOf(alert).getMessage().toString());
	}

	/**
	 * Depth-first search that returns the view itself or the first matching descendant, or null if
	 * none matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void noticeShowsThePageAndOkReachesTheEngine() {
		CWebDialog.CreateDialog(0, "http://example.com/notice");
		Host.idle();
		Dialog notice = ShadowDialog.getLatestDialog();
		// A second notice opens while the first is still showing, so two dialogs exist at the same
		// time.
		CWebDialog.CreateDialog(0, "http://example.com/event");
		Host.idle();
		Dialog event = ShadowDialog.getLatestDialog();
		View content = notice.getWindow().getDecorView();

		assertTrue(notice.isShowing());
		assertEquals("Notice", shadowOf(notice).getTitle().toString());
		assertEquals("http://example.com/notice", shadowOf(find(content, WebView.class)).getLastLoadedUrl());

		Button ok = find(content, Button.class);
		assertEquals("OK", ok.getText().toString());
		ok.performClick();
		Host.idle();
		// OK closes only its own notice. The second notice must still be showing.
		assertFalse(notice.isShowing());
		assertTrue(event.isShowing());

		find(event.getWindow().getDecorView(), Button.class).performClick();
		Host.idle();
		assertFalse(event.isShowing());
		// After both notices close, the shared m_Dlg reference is cleared.
		assertNull(CWebDialog.m_Dlg);
		// Each OK reports once, giving two OnNoticeOk calls.
		assertEquals(Arrays.asList("OnNoticeOk()", "OnNoticeOk()"), Engine.calls);
	}
}
