/*
 * Wraps a single shared Facebook client for native code. Login posts an authorize request. The
 * activity must pass its results to AuthroizeCallback, which lets AuthorizeListener finish the
 * login. The listener then sets m_bLogin and reports to native code. PublishStream posts to the
 * user's feed only while m_bLogin is set, and Logout clears it. Results go back through the native
 * methods at the end, with 1 for success and 0 for failure.
 */
package com.engine.ss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;

class CFacebookAOS
{
	//! facebook authorize player approval code
	public static final int 	FACEBOOK_AUTH_CODE 	= 32665;
	
	//! facebook app id
	public static final String 	FACEBOOK_APP_ID		= "YOUR_FACEBOOK_APP_ID";
	
	public static final String LOG_TAG = "FacebookCon";
	
	public static Activity		m_Activity;
	static private Facebook 	mFacebook = new Facebook(FACEBOOK_APP_ID);
	
	/**
	 * Set true only in onComplete and cleared only by a logout that did not throw. It is the sole
	 * check PublishStream makes.
	 */
	public static boolean		m_bLogin = false;

	public static void Init(Activity mainActivity)
	{
		m_Activity = mainActivity;
	}
	
	public static void Login()
	{
		CHanlder.m_Handler.post(new Runnable()
		{
			public void run()
			{
				mFacebook.authorize2(m_Activity, new String[] {"publish_stream, user_photos, email" }, new AuthorizeListener());
			}
		});

	}
	
	public static void Logout()
	{
		CHanlder.m_Handler.post(new Runnable()
		{
			public void run()
			{
				try
				{
					mFacebook.logout(m_Activity);
					// The flag is cleared and OnFacebookLogout(1) reported only if logout does not
					// throw.
					m_bLogin = false;
					OnFacebookLogout(1);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					OnFacebookLogout(0);
				}
			}
		});
	}
	
	public static boolean IsLogin()
	{
		return m_bLogin;
	}
	
	public static void PublishStream(final String strTitle, final String strMsg, final String strDesc, final String strLink)
	{
		CHanlder.m_Handler.post(new Runnable()
		{
			public void run()
			{
				// When not logged in, nothing is posted and native code gets no result callback.
				if (IsLogin())
				{
					final Bundle params = new Bundle();
					params.putString("name", strTitle);
					params.putString("message", strMsg);
					params.putString("description", strDesc);
					params.putString("link", strLink);
					params.putString("picture", "http://images.example/Icon%25402x.png");
	
					try
					{
						// The returned response is not read, so a result of 1 means only that no
						// IOException was thrown.
						mFacebook.request("me/feed", params, "POST");
						OnFacebookPostResult(1);							
					}
					catch (IOException e)
					{
						OnFacebookPostResult(0);							
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	public	static void AuthroizeCallback(int requestCode, int resultCode, Intent data)
	{
		// Any other request code is ignored, so every activity result can be forwarded here.
		if (requestCode == FACEBOOK_AUTH_CODE)
			mFacebook.authorizeCallback(requestCode, resultCode, data);
		
		
	}

	public static class AuthorizeListener implements Facebook.DialogListener
	{
		@Override
		public void	onCancel()
		{
			// Cancel is reported directly, while the other outcomes are posted to the handler.
			OnFacebookCancel();
		}
		@Override
		public void onComplete(Bundle values)
		{
			// The flag is set before the notice is posted, so native code handling
			// OnFacebookLogin(1) sees IsLogin() as true.
			m_bLogin = true;
			
	    	CHanlder.m_Handler.post(new Runnable()
	    	{		
	    		@Override
	    		public void run()
	    		{
	    			OnFacebookLogin(1);
	    		}	
	    	});
		}

		@Override
		public void onFacebookError(FacebookError e)
		{
	    	CHanlder.m_Handler.post(new Runnable()
	    	{		
	    		@Override
	    		public void run()
	    		{
	    			// Both kinds of error reach native code as the same code, -1.
	    			OnFacebookError(-1);
	    		}	
	    	});
		}

		@Override
		public void onError(DialogError e)
		{
	    	CHanlder.m_Handler.post(new Runnable()
	    	{		
	    		@Override
	    		public void run()
	    		{
	    			OnFacebookError(-1);
	    		}	
	    	});
		}
	}

	static	public native void OnFacebookLogin(int Result);
	static	public native void OnFacebookCancel();
	static	public native void OnFacebookError(int ErrorCode);
	static	public native void OnFacebookLogout(int ErrorCode);
	static	public native void OnFacebookPostResult(int Result);
}
