/*
 * Static helpers over the Android activity. Init stores the activity and telephony service that
 * the other methods read, so it must run first. The queries return locale language, SIM country,
 * network operator, Android ID, app version and Wi-Fi state. The two telephony queries return an
 * empty string instead of null. The indicator methods post work through CHanlder.m_Handler: the
 * first show creates a spinner at the stored position, and later calls only toggle its visibility.
 */
package com.engine.ss;

import LanbeVex.pack.LanbeVexActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

class CPlatformSystemAOS {
    /**
     * Written by SetIndicatorPos and read only when the spinner layout is first created, so a
     * later position change does not move an existing spinner.
     */
    static int m_IndicatorX = 0;
    static int m_IndicatorY = 0;
    
    static LinearLayout	 m_Layout		= null;
    
    static ProgressBar  m_Spinner = null;
    
	private static TelephonyManager m_TelMgr = null;
    private static LanbeVexActivity m_Activity = null;
    private static String m_strMCC;
    private static String m_strMNC;
    private static String m_strPhoneNumber;
    
    public static void Init(LanbeVexActivity activity){
    	m_Activity = activity;
		m_TelMgr = (TelephonyManager)m_Activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String GetLanguage(){
		return m_Activity.getResources().getConfiguration().locale.getLanguage();
    }
    
    public static String GetMobileCountryCode(){
		if( m_TelMgr == null ) {
			return "";
		}
		
		// getSimCountryIso gives the SIM's two-letter lower-case ISO country code, not a numeric
		// code.
		String strCountry = m_TelMgr.getSimCountryIso();
		if( strCountry == null  ) {
			return "";
		}
		return strCountry;
	}
	
    public static String GetMobileNetworkCode() {
		if( m_TelMgr == null ) {
			return "";
		}
		
		// getNetworkOperator gives the MCC digits followed by the MNC digits (5 or 6 digits
		// total), so a caller wanting the MNC alone must drop the first three.
		String strNetwork = m_TelMgr.getNetworkOperator();
		if( strNetwork == null  ) {
			return "";
		}
		
		return strNetwork;
    }
	
    public static String GetAndroidID(){
		return Settings.Secure.getString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID);

    }
    
    public static String GetPhoneNumber() { return ""; }
    
    public static void Shutdown(){
    	m_Activity.ManualDestroy();
    	Log.d("SSprint","AOS::ShutDown");
    }
    
    public static void OpenURL(String s){
		// An empty string is ignored; s must be non-null because length is called on it.
		if(s.length() > 0){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
            m_Activity.startActivity(intent);
		}
    }
    
    public static String GetAppVer(){

    	String appVer = "";
		// If the package lookup fails, the stack trace is printed and the empty string is
		// returned.
		try {
			PackageInfo  packageInfo = m_Activity.getPackageManager().getPackageInfo( m_Activity.getPackageName() , 0);
			
			appVer = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
    	return appVer;
    }
    
    public static void SetShowIndicator(final boolean bShow){
		CHanlder.m_Handler.post(new Runnable(){
			@Override
			public void run(){
				// The spinner is built only on the first show; calling with false before any show
				// does nothing, because m_Layout is still null.
				if (m_Spinner == null && true == bShow) {
					m_Spinner = new ProgressBar(m_Activity);
					
					m_Layout = new LinearLayout(m_Activity);
					m_Layout.addView(m_Spinner);
					ViewGroup.LayoutParams paramsize = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT); 

					m_Activity.addContentView(m_Layout, paramsize);
					
					// Negative scroll offsets shift content right and down: x=100, y=200 gives
					// scrollTo(-64,-164), which places the spinner's top-left corner at (64,164).
					m_Layout.scrollTo(-m_IndicatorX+36, -m_IndicatorY+36);
				}
				
				if (m_Layout != null) {
					// INVISIBLE keeps the layout attached, so the next show reuses it.
					m_Layout.setVisibility(true == bShow ? View.VISIBLE:View.INVISIBLE);
				}
			}
		});

    }
    
    public static void SetIndicatorPos(final int x, final int y){
		// Posted through the same handler as SetShowIndicator, so a position set before the first
		// show is applied when the spinner is built.
		CHanlder.m_Handler.post(new Runnable(){
			@Override
			public void run(){
				m_IndicatorX = x;
				m_IndicatorY = y;
			}
		});
    }

    public static boolean IsWifiConnected(){
    	boolean flag = false;
		ConnectivityManager cManager = (ConnectivityManager) m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi_network_info = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null when there is no Wi-Fi network type; the result then
		// stays false.
		if ( wifi_network_info != null ) {
			flag = wifi_network_info.isConnected();
		} 
		return flag;
    }
    
    public static class CBase64
    {
    	public static String Encode(String origin)
    	{
    		// getBytes uses the platform default charset, and Decode's new String uses the same
    		// one, so text round-trips. Base64.DEFAULT inserts a line break every 76 output
    		// characters and ends with a newline.
    		return Base64.encodeToString(origin.getBytes(), Base64.DEFAULT);
    	}
    	
    	public static String Decode(String origin)
    	{
    		return new String(Base64.decode(origin, Base64.DEFAULT));
    	}
    }
}
