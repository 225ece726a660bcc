/*
 * Robolectric tests for the ad banner, the featured-games dialog and the Tapjoy points path. The
 * banner sits in the second child of the content view, over the game view. Tap points are awarded
 * on the Tapjoy stub and are spent when the game resumes.
 */
package LanbeVex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.tapjoy.TapjoyConnect;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Engine;
import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private LanbeVexActivity activity;
	private LinearLayout ads;

	@Before
	public void start() throws Exception {
		activity = Host.start();
		// Child 1 of the content view is the ad layout. This relies on the game view being added
		// first.
		ads = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		Engine.calls.clear();
	}

	private void banner(boolean show) {
		CAdvertisementAOS.SetShow(show);
		Host.idle();
	}

	@Test
	public void bannerShowsOverTheGameAndReportsItsSize() {
		banner(true);

		View view = ads.getChildAt(0);
		assertTrue(view instanceof MobclixMMABannerXLAdView);
		assertEquals(Gravity.RIGHT, ads.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(View.VISIBLE, ads.getVisibility());
		// The size reported to the engine is the banner view's measured size in pixels.
		assertEquals(Collections.singletonList("OnAdBannerSize(" + view.getWidth() + ", " + view.getHeight() + ")"), Engine.calls);
		float density = activity.getResources().getDisplayMetrics().density;
		// The banner is 300 by 50 density-independent pixels, so its pixel size scales with
		// density. At density 2 it is 600 by 100.
		assertEquals(Math.round(300 * density), view.getWidth());
		assertEquals(Math.round(50 * density), view.getHeight());

		CAdvertisementAOS.Destroy();
		Host.idle();
		assertEquals(0, ads.getChildCount());
	}

	@Test
	public void bannerHidesAndIsReused() {
		banner(true);
		View view = ads.getChildAt(0);
		banner(false);
		assertEquals(View.INVISIBLE, ads.getVisibility());
		banner(true);

		assertEquals(View.VISIBLE, ads.getVisibility());
		assertEquals(1, ads.getChildCount());
		// Showing the banner again makes the same view visible once more. No second banner is
		// added.
		assertSame(view, ads.getChildAt(0));
	}

	@Test
	public void onlyAllocationCodeMinus10100HidesTheBanner() {
		banner(true);
		View view = ads.getChildAt(0);
		CAdvertisementAOS.CMobclixListener listener = new CAdvertisementAOS.CMobclixListener();

		// Only code -10100 is handled. Any other code, such as -750, returns false and leaves the
		// banner visible.
		assertFalse(listener.onOpenAllocationLoad((MobclixMMABannerXLAdView) view, -750));
		assertEquals(View.VISIBLE, view.getVisibility());
		// For -10100 the listener hides the banner (GONE) and returns true.
		assertTrue(listener.onOpenAllocationLoad((MobclixMMABannerXLAdView) view, -10100));
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void featuredGamesArePreparedThenShown() {
		CApplifier.ReqFeaturedGames();
		Host.idle();

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Featured games", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	private void screenOffAndOn() {
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		Host.idle();
	}

	@Test
	public void tapPointsAreSpentOnResumeAndReachTheEngineOnce() {
		// The stub's balance starts at 30 points before the first resume.
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(30);
		screenOffAndOn();
		screenOffAndOn();

		// The first resume spends all 30 points and reports them after OnResume. The second resume
		// finds a balance of 0, so no second OnTapJoyPoint is made.
		assertEquals(Arrays.asList("OnPause()", "OnResume()", "OnTapJoyPoint(30)", "OnPause()", "OnResume()"), Engine.calls);
	}
}
