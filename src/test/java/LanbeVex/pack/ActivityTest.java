/*
 * Robolectric tests for the activity's glue to the engine. Each test starts the activity with
 * Host.start and clears the recorded Engine.calls. It then drives touches, keys, broadcasts,
 * telephony state, handler messages or Shutdown, and compares the strings recorded for the engine
 * calls, in order.
 */
package LanbeVex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.internal.DoNotInstrument;

import stubs.Engine;
import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
	private LanbeVexActivity activity;

	@Before
	public void start() throws Exception {
		activity = Host.start();
		// Start-up may itself call the engine, so the list is cleared to make each test compare
		// only the calls its own steps cause.
		Engine.calls.clear();
	}

	/**
	 * Takes x,y pairs and builds one pointer per pair, with ids 0, 1, and so on. For example,
	 * touch(ACTION_MOVE, 11, 21, 31, 41) gives pointer 0 at (11,21) and pointer 1 at (31,41).
	 */
	private static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private void broadcast(String action) {
		activity.sendBroadcast(new Intent(action));
		Host.idle();
	}

	@Test
	public void touchesReachTheEngineWithPointerIdAndPosition() {
		CGLSurfaceView view = (CGLSurfaceView) Host.gameView(activity);
		// Shifting 1 into the pointer-index bits and OR-ing that into POINTER_DOWN or POINTER_UP
		// names the pointer at index 1 as the one that changed.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 10, 20, 30, 40));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 11, 21, 32, 42));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 12, 22));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 13, 23));

		// POINTER_DOWN and POINTER_UP report only the pointer at the shifted index. MOVE reports
		// every pointer, and UP and CANCEL report pointer 0.
		assertEquals(Arrays.asList("OnTouchDown(0, 10.0, 20.0)", "OnTouchDown(1, 30.0, 40.0)",
				"OnTouchMove(0, 11.0, 21.0)", "OnTouchMove(1, 31.0, 41.0)", "OnTouchUp(1, 32.0, 42.0)",
				"OnTouchUp(0, 12.0, 22.0)", "OnTouchCancel(0, 13.0, 23.0)"), Engine.calls);
	}

	@Test
	public void backReachesOnlyTheEngineAndOtherKeysTheDefault() {
		// Back returns false on both down and up, yet only one OnBack is recorded and the activity
		// does not finish. Back therefore reaches the engine once per press and never closes the
		// app.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		assertEquals(Collections.singletonList("OnBack()"), Engine.calls);

		Engine.calls.clear();
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		// The result of a plain Activity is the baseline, so any key other than back must get
		// default handling and no engine call.
		assertEquals(new android.app.Activity().onKeyDown(KeyEvent.KEYCODE_A, key), activity.onKeyDown(KeyEvent.KEYCODE_A, key));
		assertTrue(Engine.calls.isEmpty());
	}

	@Test
	public void pauseAndResumeReachTheEngineOnceEach() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		broadcast(Intent.ACTION_SCREEN_OFF);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		broadcast(Intent.ACTION_SCREEN_ON);
		broadcast(Intent.ACTION_SCREEN_OFF);
		broadcast(Intent.ACTION_SCREEN_OFF);
		broadcast(Intent.ACTION_SCREEN_ON);

		// Nine events yield four calls, so repeated ringing, idle or screen-off events collapse,
		// and pause and resume alternate.
		assertEquals(Arrays.asList("OnPause()", "OnResume()", "OnPause()", "OnResume()"), Engine.calls);
	}

	@Test
	public void batteryEventsPauseTheEngineUntilTheScreenComesBack() {
		broadcast(Intent.ACTION_BATTERY_LOW);
		broadcast(Intent.ACTION_BATTERY_OKAY);
		broadcast(Intent.ACTION_SCREEN_OFF);
		broadcast(Intent.ACTION_SCREEN_ON);

		// Expects two pauses and then a single resume, with no resume before the screen comes back
		// on.
		assertEquals(Arrays.asList("OnPause()", "OnPause()", "OnResume()"), Engine.calls);
	}

	@Test
	public void linksOpenInTheBrowser() {
		CPlatformSystemAOS.OpenURL("http://example.com/news");
		// Comparing toUri(0) strings checks the action and the data URI of the started intent
		// together.
		assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/news")).toUri(0),
				shadowOf(activity).getNextStartedActivity().toUri(0));

		// A handler message with arg1 = 1 and a URL in obj opens that URL, just as OpenURL does.
		Message msg = LanbeVexActivity.mHandler.obtainMessage();
		msg.arg1 = 1;
		msg.obj = "http://example.com/event";
		msg.sendToTarget();
		Host.idle();
		assertEquals(Uri.parse("http://example.com/event"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void anEmptyUrlOrAnotherMessageOpensNothing() {
		// An empty URL, and a message whose arg1 is 2, must both leave no activity started.
		CPlatformSystemAOS.OpenURL("");
		LanbeVexActivity.mHandler.obtainMessage(0, 2, 0, "http://example.com").sendToTarget();
		Host.idle();

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Lets Shutdown's System.exit run without ending the test JVM. DoNotInstrument keeps
	 * Robolectric from rewriting this class.
	 */
	@DoNotInstrument
	static class ExitCatcher extends SecurityManager {
		/**
		 * The empty override grants every permission, so the finally block can later set the
		 * security manager back to null.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		/**
		 * Turns an exit into an exception that carries the status, so the test can check for exit
		 * code 0.
		 */
		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void shutdownUnbindsBillingUnregistersTheReceiverAndExits() {
		Application app = RuntimeEnvironment.getApplication();
		System.setSecurityManager(new ExitCatcher());
		try {
			// Shutdown must end the process. If it returns, the fail below reports that.
			CPlatformSystemAOS.Shutdown();
			fail("the process goes on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}

		// Exactly one unbind is expected, and it must be the activity's billing connection.
		assertEquals(Collections.singletonList(activity.mServiceConn), shadowOf(app).getUnboundServiceConnections());
		// The screen-off receiver must be unregistered before the exit.
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
	}
}
