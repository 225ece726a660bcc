/*
 * Robolectric tests for the Facebook glue. Login starts a sign-in activity for a result, and that
 * result decides whether the engine gets a login, a cancel or an error. Posting needs the login
 * flag, and each post reports success as 1 and failure as 0.
 */
package LanbeVex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.Facebook;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import stubs.Engine;
import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	private LanbeVexActivity activity;

	@Before
	public void start() throws Exception {
		activity = Host.start();
		Engine.calls.clear();
	}

	/**
	 * Runs one sign-in. The sign-in must be started with FACEBOOK_AUTH_CODE, and the given result
	 * code is then delivered with an "access_token" extra.
	 */
	private void login(int result) {
		CFacebookAOS.Login();
		Host.idle();
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CFacebookAOS.FACEBOOK_AUTH_CODE, signIn.requestCode);
		shadowOf(activity).receiveResult(signIn.intent, result, new Intent().putExtra("access_token", "token"));
		Host.idle();
	}

	@Test
	public void signInPostAndSignOut() {
		login(Activity.RESULT_OK);
		assertTrue(CFacebookAOS.IsLogin());

		CFacebookAOS.PublishStream("High score", "I scored 900", "Level 3", "http://example.com/game");
		Host.idle();
		// Reads the private static mFacebook through reflection so the test can inspect the posts
		// recorded on it.
		Facebook facebook = ReflectionHelpers.getStaticField(CFacebookAOS.class, "mFacebook");
		Bundle post = facebook.posts.get(0);
		// The four PublishStream arguments map, in order, to the post's name, message, description
		// and link. A picture is added as well.
		assertEquals(Arrays.asList("High score", "I scored 900", "Level 3", "http://example.com/game"), Arrays.asList(
				post.getString("name"), post.getString("message"), post.getString("description"), post.getString("link")));
		assertTrue(post.containsKey("picture"));

		CFacebookAOS.Logout();
		Host.idle();
		assertFalse(CFacebookAOS.IsLogin());
		assertEquals(Arrays.asList("OnFacebookLogin(1)", "OnFacebookPostResult(1)", "OnFacebookLogout(1)"), Engine.calls);
	}

	@Test
	public void cancelAndErrorReachTheEngine() {
		login(Activity.RESULT_CANCELED);
		// RESULT_FIRST_USER is neither OK nor canceled, so it reports OnFacebookError(-1). No
		// session is kept after either result.
		login(Activity.RESULT_FIRST_USER);

		assertFalse(CFacebookAOS.IsLogin());
		assertEquals(Arrays.asList("OnFacebookCancel()", "OnFacebookError(-1)"), Engine.calls);
	}

	@Test
	public void postsNeedASession() {
		CFacebookAOS.PublishStream("t", "m", "d", "l");
		Host.idle();
		assertTrue(Engine.calls.isEmpty());

		// Setting the flag without a real sign-in passes the session check, but the post then
		// fails and reports 0.
		CFacebookAOS.m_bLogin = true;
		CFacebookAOS.PublishStream("t", "m", "d", "l");
		Host.idle();
		assertEquals(Collections.singletonList("OnFacebookPostResult(0)"), Engine.calls);
	}
}
