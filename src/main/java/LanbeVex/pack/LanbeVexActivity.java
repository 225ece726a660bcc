/*
 * Runs the game's Android activity. StartApp sets up screen, battery and call-state listeners, the
 * native bridge, the GL view and the platform services, and ends by creating a handler that opens
 * URLs. Lifecycle, key, call, screen and battery events are forwarded to the native bridge. The
 * m_bPause flag is shared by all of these paths so that a pause or resume is not sent twice in a
 * row.
 */
package LanbeVex.pack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.WindowManager;

public class LanbeVexActivity extends CGlobalActivity
{
	private CNativeBridge	m_NativeBridge;
	private SurfaceView		m_View;
	/**
	 * Set true by onPause and by both battery events, and cleared by onResume; the call-state and
	 * screen handlers read it to decide whether to act.
	 */
	private	boolean			m_bPause = false;
	/**
	 * Static and null until StartApp finishes; messages with arg1 equal to 1 must carry the URL
	 * string in obj.
	 */
	public static Handler	mHandler;

	public void StartApp()
	{
		///////////////////////////////////////////////////////////////
		// screen and battery

		IntentFilter f = new IntentFilter(Intent.ACTION_SCREEN_ON);
		f.addAction(Intent.ACTION_SCREEN_OFF);
		f.addAction(Intent.ACTION_BATTERY_LOW);
		f.addAction(Intent.ACTION_BATTERY_OKAY);

		registerReceiver(m_BroadcastReceiver, f);

		m_bPause = false;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		MyPhoneStateListener phoneListener = new MyPhoneStateListener();
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService( Context.TELEPHONY_SERVICE );
		telephonyManager.listen( phoneListener, PhoneStateListener.LISTEN_CALL_STATE );

		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

		CHanlder.Init();
		CPlatformSystemAOS.Init( this );
		CPlatformSystemAOS.GetPhoneNumber();

		// The bridge has to exist before the view and the subsystems below, since each of them is
		// given this instance.
		m_NativeBridge = new CNativeBridge();

		int nSoundCount = 8;

		CSoundDeviceAOS.CreateInstance( this, nSoundCount );
		CMsgBoxAOS.Init( this, m_NativeBridge, CMsgBoxAOS.LANGUAGE_ENG );
		CSessAOS.CreateInstance();

		m_View = new CGLSurfaceView( this, m_NativeBridge );
		setContentView( m_View );

		CInAppPurchaseAOS.Init( this, m_NativeBridge );
		CFacebookAOS.Init( this );
		CTwitterAOS.Init( this );
		CAdvertisementAOS.Init( this, m_NativeBridge );

		InitInAppPurchase();

		CApplifier.Init( this );
		CTapJoy.Init( this );
		CWebDialog.Init( this, m_NativeBridge );

		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Any other arg1 value is ignored; if obj is not a String, the cast throws.
				if (msg.arg1 == 1)
				{
					String strUrl = (String) msg.obj;

					LanbeVexActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl)));
				}
			}
		};
	}

    public void onCreate( Bundle savedInstanceState ) 
    {
		super.onCreate(savedInstanceState);

		StartApp();
	}
	public class MyPhoneStateListener extends PhoneStateListener 
	{
        public void onCallStateChanged(int state,String incomingNumber)
        {
        	// Ringing pauses only a running game and idle resumes only a paused one. Other states,
        	// such as off-hook, change nothing, so answering a call keeps the game paused.
        	switch( state )
        	{
        		case TelephonyManager.CALL_STATE_RINGING:
        		{
        			if( !m_bPause )
        			{
        				onPause();
        			}
        		}
        		break;
        		case TelephonyManager.CALL_STATE_IDLE:
        		{
        			if( m_bPause )
        			{
        				onResume();
        			}
        		}
        		break;
        	}
        }
	}

	@Override
	public boolean onKeyDown( int nKeyCode, KeyEvent event )
	{
		boolean result = false;
		
		// Back is handed to native code and never reaches super, so the default back action does
		// not run; onKeyUp likewise skips super for back.
		if( nKeyCode == KeyEvent.KEYCODE_BACK )
		{
			if( m_NativeBridge != null)
			{
				m_NativeBridge.OnBack();
			}
		}
		else
		{
			result = super.onKeyDown( nKeyCode, event );
		}
		
		return result;
	}
	
	@Override
	public boolean onKeyUp( int nKeyCode, KeyEvent event )
	{
		boolean result = false;

		if( nKeyCode != KeyEvent.KEYCODE_BACK )
		{
			result = super.onKeyUp( nKeyCode, event );
		}

		return result;
	}

	protected void onPause()
	{
		super.onPause();

		if( m_NativeBridge != null )
		{
			m_NativeBridge.OnPause();
		}

		// The flag is set after native code is notified, so the handlers above see the paused
		// state only once OnPause has run.
		m_bPause = true;
	}

	BroadcastReceiver m_BroadcastReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if( intent.getAction().equals(Intent.ACTION_SCREEN_ON ) == true )
			{
				if( m_bPause == true )
				{
					onResume();
				}
			}
			else if( intent.getAction().equals( Intent.ACTION_SCREEN_OFF ) == true )
			{
				if( m_bPause == false )
				{
					onPause();
				}
			}
			else if( intent.getAction().equals(Intent.ACTION_BATTERY_LOW) == true || intent.getAction().equals(Intent.ACTION_BATTERY_OKAY) == true )
			{
				// Both battery events notify native OnPause and mark the game paused, so the next
				// screen-on or call end resumes it.
				if( m_NativeBridge != null )
				{
					m_NativeBridge.OnPause();
				}
				m_bPause = true;
			}
		}
	};

	protected void onResume()
	{
		super.onResume();

		if( m_NativeBridge != null )
		{
			m_NativeBridge.OnResume();
		}

		// Runs on every resume path, including screen-on and the end of a call, not only on real
		// lifecycle resumes.
		CTapJoy.TapPointToGamePoint();

		m_bPause = false;
	}

	protected void onStop()
	{
		super.onStop();
		// Pairs with RegObserver in onStart, so the observer is registered only while the activity
		// is started.
		UnregObserver();
	}

	protected void onStart()
	{
		super.onStart();	
		RegObserver();
	}

	protected void onRestart()
	{
		super.onRestart();
	}

	public void ManualDestroy()
	{
		UnbindService();

		if( m_BroadcastReceiver != null )
		{
		    unregisterReceiver( m_BroadcastReceiver );
		}

		System.exit(0);
	}

	public void onDestroy()
	{
		super.onDestroy();

		// Does the same cleanup as ManualDestroy; System.exit then ends the whole process, not
		// just this activity.
		UnbindService();

		if( m_BroadcastReceiver != null )
		{
		    unregisterReceiver( m_BroadcastReceiver );
		}

		System.exit(0);
	}
}
