/*
 * Connects the game to Facebook and reports outcomes to native callbacks, using 1 for success and
 * 0 for failure. Login, Logout and PublishStream post their work to CHanlder's handler. A login
 * completes through AuthorizeListener after the activity forwards its result via
 * AuthroizeCallback. onComplete sets m_bLogin, which PublishStream checks and Logout clears. Init
 * must set the activity before Login or Logout runs.
 */
package LanbeVex.pack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;

class CFacebookAOS {
	static {
		System.loadLibrary("S");
	}
	
	/*
	 * Facebook application ID
	 */
    public static final String 	FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    public static final String 	LOG_TAG = "FacebookCon";
    /**
     * AuthroizeCallback forwards only results carrying this request code, so other activity
     * results, such as billing's 1001, are ignored here.
     */
    public static final int 	FACEBOOK_AUTH_CODE = 32665;    
    
    public static void  		Init(Activity mainActivity) {
    	m_Activity = mainActivity;
    }
    
	public static void 			Login() {
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {	
				// The login result arrives through AuthorizeListener, not as a return value.
				mFacebook.authorize2(m_Activity, new String[] { "publish_stream, user_photos, email" },
				    new AuthorizeListener());
			}
		});
	}
	
	public static void 			Logout() {
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {	
				try {
					mFacebook.logout(m_Activity);
					// The flag is cleared only on a successful logout; an IOException leaves it
					// true and reports 0.
					m_bLogin = false;
					OnFacebookLogout(1);
				} catch (IOException e) {
					e.printStackTrace();
					OnFacebookLogout(0);
				}
			}
		});
	}
	
	public static boolean		IsLogin() {
		return m_bLogin;
	}
	
	public static void 			PublishStream(final String strTitle, final String strMsg, final String strDesc, final String strLink) {
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {	
				// If the user is not logged in, the post is dropped and no OnFacebookPostResult
				// fires.
				if(IsLogin()) {
					Bundle params = new Bundle();
					params.putString("name", strTitle);
					params.putString("message", strMsg);
					params.putString("description", strDesc);
					params.putString("link", strLink);
					params.putString("picture", "http://images.example/icon.png");
	
					try {
						// The request is synchronous: the result callback fires after it returns,
						// with 0 only when it throws IOException.
						mFacebook.request("me/feed", params, "POST");
						OnFacebookPostResult(1);
					} catch (IOException e) {
						OnFacebookPostResult(0);
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	public static void 			AuthroizeCallback(int requestCode , int resultCode,  Intent data) {
        if (requestCode == FACEBOOK_AUTH_CODE ) {
            mFacebook.authorizeCallback(requestCode, resultCode, data);
        }		
	}
	
	public static native void	OnFacebookLogin(int nResult);
	public static native void	OnFacebookLogout(int nResult);	
	public static native void	OnFacebookPostResult(int nResult);
	public static native void	OnFacebookError(int nErrorCode);
	public static native void	OnFacebookCancel();
		
	/**
	 * Set only in onComplete and cleared only by a successful Logout.
	 */
	public static boolean 			m_bLogin = false;
	public static 	Activity 		m_Activity;
    private static 	Facebook 		mFacebook = new Facebook(FACEBOOK_APP_ID);
    
    public static class AuthorizeListener implements Facebook.DialogListener {

        @Override
        public void onFacebookError(FacebookError e) {
        	CHanlder.m_Handler.post(new Runnable() {
				public void run() {	
					// Every Facebook or dialog error reaches native code as -1, without the
					// error's detail.
					OnFacebookError(-1);
				}
			});
        }

        @Override
        public void onError(DialogError e) {
        	CHanlder.m_Handler.post(new Runnable() {
				public void run() {		
					OnFacebookError(-1);
				}
			});
        }

        @Override
        public void onComplete(Bundle values) {
			// The flag is set at once, while the native login notice is posted to run later on the
			// handler.
			m_bLogin = true;

			CHanlder.m_Handler.post(new Runnable() {
				public void run() {					
					OnFacebookLogin(1);
				}
			});
        }

        @Override
        public void onCancel() {
        	// Unlike the other callbacks, this one calls native code directly on whichever thread
        	// delivers it.
        	OnFacebookCancel();
        }        
    }
};
