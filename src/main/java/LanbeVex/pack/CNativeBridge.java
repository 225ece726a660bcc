/*
 * Declares the native entry points through which the Android side hands lifecycle steps, touch
 * input, window size, store and ad results, and error events to the native code, plus one method
 * that pulls back a string from native memory. All bodies live in the library loaded below, so
 * each method here is only a JNI link and must be called on an instance of this class.
 */
package LanbeVex.pack;

//////////////////////////////////////////////////////////////////////////
//	CNativeBridge
//		C/C++와 AOS API 연결을 위한 클래스
//
//////////////////////////////////////////////////////////////////////////
public class CNativeBridge {
	
	static {
	    // The library must be loaded before any native method in this class runs, and this static
	    // block does that when the class is first initialized.
	    System.loadLibrary("S");
	}
	
	//======================================
	//	Init / Destroy / Update
	//======================================
	public native void Init(String strSetting);
	public native void Destroy();
	public native void Update();
	
	//======================================
	//	Android Event Handling
	//======================================
	public native void OnPause();
	public native void OnResume();
	public native void OnBack();
	/**
	 * This is a generic event channel carrying an event type code and one integer parameter, whose
	 * meanings are set on the native side.
	 */
	public native void MessageEvent(int nEventType, int nParam);
	
	//======================================
	//	Touch Input
	//======================================
	public native void OnTouchDown( int nID, float sx, float sy );
	public native void OnTouchUp(   int nID, float sx, float sy );	
	public native void OnTouchMove( int nID, float sx, float sy );	
	public native void OnTouchCancel( int nID, float sx, float sy );
	
	//======================================
	//	Game Life & Resize
	//======================================
	public native void OnResizeWindow( int nWidth, int nHeight );
	
	//======================================
	//	Item Manager
	//======================================
	public native void OnItemAuthSucceeded();
	public native void OnItemAuthFailed();
	public native void OnItemAuthError( int errcode, int errcode2 );
	public native void OnItemPurchaseComplete( String strResult );
	public native void OnItemQueryComplete( String strResult );
	public native void OnDlgPurchaseCancel( String strStoreID );
	
	public native void OnAdBannerSize(int nWidth, int nHeight);
	public native void OnError( String causeTech, int errCode, int errCode2 );	
	public native void OnDlgError( String strErrorMessage );
	public native void OnNoticeOk();
	
	//======================================
	//	메모리로 반환된 문자열 받아오기
	//======================================
	public native String GetString();
}
