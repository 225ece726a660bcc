package LanbeVex.pack;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 시스템 정보 얻어오기
 *
 */
class CPlatformSystemAOS {
	
	/**
	 * These cache the last value read. Each getter overwrites its field on every call.
	 */
	private static String m_strPhoneNumber;
	private static String m_strMCC;
	private static String m_strMNC;
	
	/**
	 * Set by Init. Every method that uses m_Activity throws NullPointerException if Init has not
	 * run.
	 */
	private static LanbeVexActivity	m_Activity;
	private static TelephonyManager m_TelMgr;

	static LinearLayout m_Layout = null;
	static ProgressBar   m_Spinner = null;
	static int m_IndicatorX = 0;
	static int m_IndicatorY = 0;
	
	/**
	 * 최초 시작시 반드시 Init 함수를 호출해야 함
	 */
	public static void Init(LanbeVexActivity context) { 
		m_Activity = context;
		// May be null. The telephony getters treat a null manager as absent and return "".
		m_TelMgr = (TelephonyManager)m_Activity.getSystemService(Context.TELEPHONY_SERVICE); 
	}
	
	/**
	 * 시스템 언어 문자열 얻어오기
	 */
	public static String GetLanguage() {
		return m_Activity.getResources().getConfiguration().locale.getLanguage();
	}
	
	/**
	 * 폰 전화번호 얻어오기
	 */
	public static String GetPhoneNumber() {
		
		// check to see if we even have a telephony manager
		if (m_TelMgr == null) {
			return "";
		}

		// get the phone number
		m_strPhoneNumber = m_TelMgr.getLine1Number();
		if (m_strPhoneNumber == null) {
			return "";
		}
		if(m_strPhoneNumber.length() > 0)
		{
			// Removes dashes, then rewrites the "+82" prefix as "0". Example: "+82-10-1234-5678"
			// becomes "01012345678".
			m_strPhoneNumber = m_strPhoneNumber.replace("-", "").replace("+82", "0");
		}
		
		return m_strPhoneNumber;
	}
	
	/**
	 * MCC(국가 식별코드) 얻어오기
	 */
	public static String GetMobileCountryCode() {
		
		// check to see if we even have a telephony manager
		if (m_TelMgr == null)  {
			return "";
		}

		// get the mcc
		m_strMCC = m_TelMgr.getSimCountryIso();
		if (m_strMCC == null) {
			return "";
		}
		return m_strMCC;
	}

	/**
	 * MNC(이동통신사 식별코드) 얻어오기
	 */
	public static String GetMobileNetworkCode() {
		
		// check to see if we even have a telephony manager
		if (m_TelMgr == null) {
			return "";
		}
		
		// get the mnc
		m_strMNC = m_TelMgr.getNetworkOperator();
		if (m_strMNC == null) {
			return "";
		}
		return m_strMNC;

	}    

	/**
	 * 디바이스 고유 ID 얻어오기
	 */
	public static String GetAndroidID() { 
		return Settings.Secure.getString(m_Activity.getContentResolver(), Settings.Secure.ANDROID_ID); 
	} 

	/**
	 * 어플리케이션 종료
	 */
	public static void Shutdown() { 
		m_Activity.ManualDestroy(); 
		Log.d("SSprint", "AOS::ShutDown");
	} 

	/**
	 * Browser 오픈하기
	 */
	public static void OpenURL(String strURL) {
		// An empty URL is ignored. A null URL throws here.
		if(strURL.length() <= 0) return;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
		m_Activity.startActivity(intent);
	}
	
	/**
	 * 어플리케이션 버전 정보 얻어오기
	 */
	public static String GetAppVer()
	{
		String	strResult	= "";
		try
		{
			PackageInfo pi = m_Activity.getPackageManager().getPackageInfo(m_Activity.getPackageName(), 0);
			// Stays "" when the package lookup fails.
			strResult = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return	strResult;
	}

	/**
	 * 인디케이터 표시유무 설정
	 * @param bShow : false = 안보임, true = 보임
	 */
	public static void SetShowIndicator(final boolean bShow)
	{
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				
				// The views are built once, on the first request to show. Later calls only toggle
				// visibility, and a hide before any show does nothing.
				if (m_Spinner == null && bShow) {
					
					m_Spinner = new ProgressBar(m_Activity);
					m_Layout = new LinearLayout(m_Activity);
					m_Layout.addView(m_Spinner);
					ViewGroup.LayoutParams Params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
					m_Activity.addContentView(m_Layout, Params);
					// scrollTo shifts content opposite to its arguments, so the spinner lands at
					// (x-36, y-36). Example: (100,200) places it at (64,164). The position is read
					// only here, at creation.
					m_Layout.scrollTo(-m_IndicatorX + 36, -m_IndicatorY + 36);
				}				
				if(m_Layout != null) {
					m_Layout.setVisibility( bShow ? View.VISIBLE : View.INVISIBLE );
				}
			}
		};

		CHanlder.m_Handler.post(runnable);		
	}	
	public static void SetIndicatorPos(final int x, final int y)
	{
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				m_IndicatorX = x;
				m_IndicatorY = y;
			}
		};

		// Posted to the same handler as SetShowIndicator, and posts run in order. A position set
		// before a show request is applied before that show builds the views.
		CHanlder.m_Handler.post(runnable);		
	}

	/**
	 * Wifi 연결 상태 체크
	 * @return : true(연결중), false(연결안됨)
	 */
	public static boolean IsWifiConnected() {
		ConnectivityManager connectManager = (ConnectivityManager)m_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo, meaning no Wi-Fi network type, counts as not connected.
		return (wifiInfo == null) ? false : wifiInfo.isConnected();
	}
	
	//======================================================================================
	// Base64 관련..
	//======================================================================================
	public static class CBase64 {
		public static String Encode(String data) {
			// Base64.DEFAULT inserts line breaks into long output. getBytes uses the platform
			// default charset.
			return android.util.Base64.encodeToString(data.getBytes(), android.util.Base64.DEFAULT);
		}
		
		public static String Decode(String data) {
			return new String(android.util.Base64.decode(data, android.util.Base64.DEFAULT));
		}
	}
	//////////////////////////////////////////////////////////////////////////
}
