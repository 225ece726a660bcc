/*
 * Runs a Twitter OAuth sign-in and status posting through twitter4j, and reports each outcome to
 * native callbacks as 1 for success and 0 for failure. Login fetches a request token and shows a
 * TwitterDialog at its authentication URL. TestAuth then turns the returned PIN into an access
 * token and closes that dialog, after which PublishStream can post. Login, Logout and
 * PublishStream post their work to CHanlder.m_Handler, while TestAuth runs on its caller's thread,
 * and all of them share the static client, tokens, dialog and login flag.
 */
package LanbeVex.pack;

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

	static {
	    // Loads the native library so the static native callbacks below resolve.
	    System.loadLibrary("S");
	}
	
	private static Activity		m_Activity;
	private static final String m_strOAuthConsumerKey = "YOUR_CONSUMER_KEY";
    private static final String m_strOAuthConsumerSecret = "YOUR_CONSUMER_SECRET";
    
    private static TwitterDialog m_Dlg = null;
    private static boolean m_bLogin;
    
    private static Twitter m_Twitter;
    private static RequestToken m_rqToken;
    private static AccessToken m_acToken;
    
	public static void Init(Activity activity) {
	
		m_Activity = activity;
    		
	}
	
    public static void Login() {
    	
    	Runnable runnable = new Runnable() {
    		@Override
    		public void run() {    
    		
		    	try {
					m_Twitter = new TwitterFactory().getInstance();
					m_Twitter.setOAuthConsumer(m_strOAuthConsumerKey, m_strOAuthConsumerSecret);
					m_rqToken = m_Twitter.getOAuthRequestToken();
				} catch (TwitterException e) {
					e.printStackTrace();
					// On failure no dialog is shown and the callback gets 0.
					OnTwitterError(0);
					return ;
				}
		    	
		    	m_Dlg = null;
		    	m_Dlg = new TwitterDialog(m_Activity, m_rqToken.getAuthenticationURL());
		    	m_Dlg.show();
		    	
    		}
    	};
    	
    	CHanlder.m_Handler.post(runnable);
    	
    }
    
    public static void Logout() {
    	
    	Runnable runnable = new Runnable() {
    		@Override
    		public void run() {   
		    	// Clearing cookies stops the next login page from reusing the web session.
		    	CookieSyncManager.createInstance(m_Activity);
		    	CookieManager cookieManager = CookieManager.getInstance();
		    	cookieManager.removeAllCookie();
		    	
		    	// The logout callback fires before m_bLogin is cleared, so IsLogin still returns
		    	// true inside it.
		    	OnTwitterLogout(1);
		    	m_bLogin = false;
    		}
    	};
    	
    	CHanlder.m_Handler.post(runnable);
    	
    }
    
    // returns the text between before and after, or the whole body if either is missing
    private static String catchPattern(String body, String before, String after) {
    	int beforeIndex = body.indexOf(before);
    	// For example, "x<code>1234</code>y" yields "1234"; if either marker is missing, the body
    	// is returned unchanged.
    	int afterIndex = body.indexOf(after, beforeIndex);
    	if ( beforeIndex == -1 || afterIndex == -1) {
    		return body;
    	}
    	return body.substring(beforeIndex + before.length(), afterIndex);
    }
    
    public static void TestAuth(String pin) {
    	// This relies on Login having set m_Twitter, m_rqToken and m_Dlg. An empty pin only logs,
    	// sending no callback and leaving the dialog open.
    	m_bLogin = false;
    	
    	if(pin.length() > 0) { 
    		pin = catchPattern(pin, "<code>", "</code>");
    		if(pin.length() > 0) {
    			try{
    				m_acToken = m_Twitter.getOAuthAccessToken(m_rqToken, pin);
    				m_bLogin = true;
    				OnTwitterLogin(1);
    			} catch (TwitterException te) {
    				te.printStackTrace();
    				m_bLogin = false;
    				OnTwitterLogin(0);
    			}
    			
    			m_Dlg.dismiss();
    		}else{
    			// Empty text between the markers reports failure but leaves the dialog open.
    			OnTwitterLogin(0);
    		}
    	}
    	else {
    		Log.d("ERROR", "get pin failed...");
    	}
    }
    
    public static void PublishStream(final String strMsg) {    		

    	Runnable runnable = new Runnable() {
    		@Override
    		public void run() {
    	    	try {
    	    		// This needs m_Twitter from a completed Login, and the result is reported as 1
    	    		// or 0.
    	    		m_Twitter.updateStatus(strMsg);
    	    		OnTwitterPostResult(1);
    	    	} catch (TwitterException te) {
    	    		te.printStackTrace();
    	    		OnTwitterPostResult(0);
    	    	}
    		}
    	};
    	
    	CHanlder.m_Handler.post(runnable);
		
    }
    
    public static boolean IsLogin() {
    	return m_bLogin;
    }

    //======================================================================================
	// Native Function
	//======================================================================================
	public static native void OnTwitterCancel();
	public static native void OnTwitterPostResult(int nResult);
	public static native void OnTwitterLogin(int nResult);
	public static native void OnTwitterLogout(int nResult);
	public static native void OnTwitterError(int nResult);
	//////////////////////////////////////////////////////////////////////////
	
	
}
