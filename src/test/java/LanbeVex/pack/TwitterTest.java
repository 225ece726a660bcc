/*
 * Drives the Twitter sign-in, posting and sign-out of CTwitterAOS against the local TwitterService
 * and checks the engine callbacks, in order, in Engine.calls. Robolectric runs no JavaScript and
 * loads no pages, so page() fetches each page over HTTP and show() plays the dialog's WebView: it
 * calls the client's onPageFinished and then hands the HTML to the HTMLOUT interface directly.
 * login() must idle the main thread before the dialog exists.
 */
package LanbeVex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Engine;
import stubs.Host;
import stubs.TwitterService;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	private String service;

	@Before
	public void start() throws Exception {
		service = TwitterService.start();
		Host.start();
		// Host.start clears the calls before the activity starts, so the startup calls, such as
		// OnResume, are dropped here.
		Engine.calls.clear();
	}

	// what the dialog's WebView shows at url, after posting form when it is not null
	private static String page(String url, String form) throws IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		// With a form this becomes a POST carrying the form as its body; with null it stays a GET.
		if (form != null) {
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	// the dialog's WebView has loaded html at url: its client and the JavaScript it runs hand the page on
	private static void show(Dialog dialog, String url, String html) {
		WebView web = findWebView(dialog);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, url);
		// onPageFinished is expected to load a javascript: URL that calls
		// window.HTMLOUT.processHTML.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.HTMLOUT.processHTML"));
		((TwitterDialog.CHtmlReader) shadowOf(web).getJavascriptInterface("HTMLOUT")).processHTML(html);
	}

	private static WebView findWebView(Dialog dialog) {
		// Assumes the WebView is the first child of the dialog's content view; any other view
		// makes the cast fail.
		return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static Dialog login() {
		CTwitterAOS.Login();
		// Login's work is posted to the main thread, so the dialog appears only after idling.
		Host.idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void signInWithPinPostAndSignOut() throws Exception {
		Dialog dialog = login();
		assertTrue(dialog instanceof TwitterDialog);
		assertTrue(dialog.isShowing());
		String authentication = shadowOf(findWebView(dialog)).getLastLoadedUrl();
		assertTrue(authentication.startsWith(service + "/oauth/authenticate?oauth_token="));

		String form = page(authentication, null);
		show(dialog, authentication, form);
		// Showing the authenticate page, which has no PIN, must not report to the engine.
		assertTrue(Engine.calls.isEmpty());

		Matcher token = Pattern.compile("name=\"oauth_token\" value=\"([^\"]+)\"").matcher(form);
		assertTrue(token.find());
		// Posting the request token to /oauth/authorize returns the page with the PIN; showing it
		// is expected to sign in and close the dialog.
		show(dialog, service + "/oauth/authorize", page(service + "/oauth/authorize", "oauth_token=" + token.group(1)));
		assertTrue(CTwitterAOS.IsLogin());
		assertFalse(dialog.isShowing());

		String status = "LanbeVex high score " + System.nanoTime();
		CTwitterAOS.PublishStream(status);
		// The second, identical status is rejected by the service as a duplicate, which gives
		// OnTwitterPostResult(0).
		CTwitterAOS.PublishStream(status);
		Host.idle();
		assertTrue(TwitterService.statuses.contains(status));

		// The cookie is set so that hasCookies later shows that Logout cleared it.
		CookieManager.getInstance().setCookie(service, "session=1");
		CTwitterAOS.Logout();
		Host.idle();
		assertFalse(CTwitterAOS.IsLogin());
		assertFalse(CookieManager.getInstance().hasCookies());
		assertEquals(Arrays.asList("OnTwitterLogin(1)", "OnTwitterPostResult(1)", "OnTwitterPostResult(0)", "OnTwitterLogout(1)"), Engine.calls);
	}

	@Test
	public void aWrongPinFailsAndClosesTheDialog() {
		Dialog dialog = login();
		// 12 is not the seven-digit PIN the service gave, so the access token request fails.
		show(dialog, service + "/oauth/authorize", "<html><body><code>12</code></body></html>");
		CTwitterAOS.TestAuth("");

		assertFalse(CTwitterAOS.IsLogin());
		assertFalse(dialog.isShowing());
		assertEquals(Collections.singletonList("OnTwitterLogin(0)"), Engine.calls);
	}

	@Test
	public void anUnreachableServiceReportsAnErrorShowsNoDialogAndStillSignsOut() throws Exception {
		TwitterService.stop();
		try {
			CTwitterAOS.Login();
			Host.idle();
		} finally {
			TwitterService.start();
		}
		assertNull(ShadowDialog.getLatestDialog());

		CTwitterAOS.Logout();
		Host.idle();
		assertEquals(Arrays.asList("OnTwitterError(0)", "OnTwitterLogout(1)"), Engine.calls);
	}
}
