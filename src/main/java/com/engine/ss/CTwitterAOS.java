/*
 * Wraps twitter4j OAuth login, logout and status posting for native code, and reports each outcome
 * through the native On* callbacks. Init must run first, because the dialog and the cookie manager
 * use the stored Activity. Login, Logout and PublishStream post their work to CHanlder.m_Handler.
 * Login fetches a request token and shows a TwitterDialog at its authentication URL. TestAuth then
 * pulls a PIN out of returned page text and trades it for an access token, using the shared static
 * Twitter instance and request token.
 */
package com.engine.ss;

import android.app.Activity;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

class CTwitterAOS {
	private static Activity m_Activity	= null;
	private static Twitter m_Twitter	= null;
	private static RequestToken m_rqToken	= null;
	private static AccessToken m_acToken	= null;

	private static TwitterDialog m_Dlg = null;
	
	private static boolean m_bLogin			= false;

	private final static String m_strOAuthConsumerKey		= "YOUR_CONSUMER_KEY";
	private final static String m_strOAuthConsumerSecret	= "YOUR_CONSUMER_SECRET";

	public static void Init(Activity activity) {
		m_Activity = activity;
	}

	public static void Login() {
		CHanlder.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					m_Twitter = new TwitterFactory().getInstance();
					m_Twitter.setOAuthConsumer(m_strOAuthConsumerKey, m_strOAuthConsumerSecret);
					m_rqToken = m_Twitter.getOAuthRequestToken();
				} catch (TwitterException e) {
					e.printStackTrace();
					OnTwitterError(0);
					return;
				}
				m_Dlg = null;
				m_Dlg = new TwitterDialog(m_Activity, m_rqToken.getAuthenticationURL());
				m_Dlg.show();
			}
		});
	}

	public static void Logout() {
		// Webview의 Cookie Cleaner
		CHanlder.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// Clears all WebView cookies so the next login dialog does not reuse the earlier
				// session.
				CookieSyncManager.createInstance(m_Activity);
				CookieManager.getInstance().removeAllCookie();
				OnTwitterLogout(1);
				m_bLogin = false;
			}
		});
	}

	/**
	 * Returns the text between the first begpattern and the next endpattern after it, so
	 * "x<code>123</code>" gives "123"; if either pattern is missing, src comes back whole.
	 */
	private static String catchPattern(String src, String begpattern, String endpattern) {
		int indexStart = src.indexOf(begpattern);
		int indexEnd   = src.indexOf(endpattern, indexStart);
		String result  = src;

		if ((-1 != indexStart) && (-1 != indexEnd))
			result = src.substring(indexStart + begpattern.length(), indexEnd);

		return result;
	}

	/**
	 * Clears the login flag, then asks for an access token only when a non-empty PIN is found;
	 * empty input is only logged.
	 */
	public static void TestAuth(String strResult) {
		m_bLogin = false;

		if (0 < strResult.length()) {
			String strPin = catchPattern(strResult, "<code>", "</code>");

			if(0 < strPin.length()) {
				try {
					m_acToken = m_Twitter.getOAuthAccessToken(m_rqToken, strPin);
					m_bLogin = true;

					OnTwitterLogin(1);
				} catch (TwitterException e) {
					e.printStackTrace();
					m_bLogin = false;
					OnTwitterLogin(0);
				}
				// The dialog is dismissed on this path only, and m_Dlg must already have been set
				// by Login.
				m_Dlg.dismiss();
			} else
				OnTwitterLogin(0);
		} else
			Log.d("ERROR", "get pin failed...");
	}

	/**
	 * Needs a prior Login that created m_Twitter.
	 */
	public static void PublishStream(final String strMsg) {
		CHanlder.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					m_Twitter.updateStatus(strMsg);
					OnTwitterPostResult(1);
				} catch (TwitterException e) {
					e.printStackTrace();
					OnTwitterPostResult(0);
				}
			}
		});
	}

	public static boolean IsLogin() {
		return m_bLogin;
	}

	/*****************************
	 *  Native Function
	 ******************************/
	public static native void OnTwitterLogin(int result);
	public static native void OnTwitterLogout(int result);
	public static native void OnTwitterCancel();
	public static native void OnTwitterPostResult(int result);
	public static native void OnTwitterError(int result);
}
