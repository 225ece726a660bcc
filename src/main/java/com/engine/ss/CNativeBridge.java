/*
 * Declares entry points implemented in native code: every method is static native with no Java
 * body. Calling any of them before the implementing library is loaded raises UnsatisfiedLinkError.
 * Java code pushes window, touch, lifecycle, billing and dialog events into native code through
 * them.
 */
package com.engine.ss;

public class CNativeBridge {
    
	public static native void Init( String strPath, String strLibrary );
	public static native void Destroy();
	public static native void Update();
	/**
	 * GetString is the only method here that returns a value to Java; every other call returns
	 * void.
	 */
	public static native String GetString();
    public static native void SendMsg( int nType, int nSize, String strMsg );
    public static native void MessageEvent( int nType, int nButton );
	public static native void OnAdBannerSize( int nWidth, int nHeight );
    public static native void OnResizeWindow( int nWidth, int nHeight );
    public static native void OnTouchDown( int nId, float fX, float fY );
    public static native void OnTouchMove( int nId, float fX, float fY );
    public static native void OnTouchUp( int nId, float fX, float fY );
    public static native void OnTouchCancel( int nId, float fX, float fY );
    public static native void OnItemQueryComplete(String strJson);
    public static native void OnItemPurchaseComplete(String strJson);
    public static native void OnItemAuthFailed();
    public static native void OnItemAuthSucceeded();
    public static native void OnDlgPurchaseCancel(String strItemId);
    public static native void OnItemAuthError(int errorNo, int responseCode);
    public static native void OnError(String json, int errorNo, int responseCode);
    public static native void OnDlgError(String strPBC);
	public static native void OnPause();
	public static native void OnResume();
	public static native void OnBack();
	public static native void OnNoticeOk();
};
