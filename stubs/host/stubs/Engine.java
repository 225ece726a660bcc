// Stand-in for the engine, libS (C++, not in this repository): Robolectric shadows of every native
// method of LanbeVex.pack. Each call is recorded, in order, as one line "Name(arg, ...)" in calls.
package stubs;

import LanbeVex.pack.CNativeBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class Engine {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	static void record(String name, Object... args) {
		StringBuilder line = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			line.append(i == 0 ? "" : ", ").append(args[i]);
		}
		calls.add(line.append(')').toString());
	}

	@Implements(CNativeBridge.class)
	public static class NativeBridge {
		@Implementation protected void Init(String strSetting) { record("Init", strSetting); }
		@Implementation protected void Destroy() { record("Destroy"); }
		@Implementation protected void Update() { record("Update"); }
		@Implementation protected void OnPause() { record("OnPause"); }
		@Implementation protected void OnResume() { record("OnResume"); }
		@Implementation protected void OnBack() { record("OnBack"); }
		@Implementation protected void MessageEvent(int nEventType, int nParam) { record("MessageEvent", nEventType, nParam); }
		@Implementation protected void OnTouchDown(int nID, float sx, float sy) { record("OnTouchDown", nID, sx, sy); }
		@Implementation protected void OnTouchUp(int nID, float sx, float sy) { record("OnTouchUp", nID, sx, sy); }
		@Implementation protected void OnTouchMove(int nID, float sx, float sy) { record("OnTouchMove", nID, sx, sy); }
		@Implementation protected void OnTouchCancel(int nID, float sx, float sy) { record("OnTouchCancel", nID, sx, sy); }
		@Implementation protected void OnResizeWindow(int nWidth, int nHeight) { record("OnResizeWindow", nWidth, nHeight); }
		@Implementation protected void OnItemAuthSucceeded() { record("OnItemAuthSucceeded"); }
		@Implementation protected void OnItemAuthFailed() { record("OnItemAuthFailed"); }
		@Implementation protected void OnItemAuthError(int errcode, int errcode2) { record("OnItemAuthError", errcode, errcode2); }
		@Implementation protected void OnItemPurchaseComplete(String strResult) { record("OnItemPurchaseComplete", strResult); }
		@Implementation protected void OnItemQueryComplete(String strResult) { record("OnItemQueryComplete", strResult); }
		@Implementation protected void OnDlgPurchaseCancel(String strStoreID) { record("OnDlgPurchaseCancel", strStoreID); }
		@Implementation protected void OnAdBannerSize(int nWidth, int nHeight) { record("OnAdBannerSize", nWidth, nHeight); }
		@Implementation protected void OnError(String causeTech, int errCode, int errCode2) { record("OnError", causeTech, errCode, errCode2); }
		@Implementation protected void OnDlgError(String strErrorMessage) { record("OnDlgError", strErrorMessage); }
		@Implementation protected void OnNoticeOk() { record("OnNoticeOk"); }
		@Implementation protected String GetString() { record("GetString"); return ""; }
	}

	@Implements(className = "LanbeVex.pack.CFacebookAOS", isInAndroidSdk = false)
	public static class Facebook {
		@Implementation protected static void OnFacebookLogin(int nResult) { record("OnFacebookLogin", nResult); }
		@Implementation protected static void OnFacebookLogout(int nResult) { record("OnFacebookLogout", nResult); }
		@Implementation protected static void OnFacebookPostResult(int nResult) { record("OnFacebookPostResult", nResult); }
		@Implementation protected static void OnFacebookError(int nErrorCode) { record("OnFacebookError", nErrorCode); }
		@Implementation protected static void OnFacebookCancel() { record("OnFacebookCancel"); }
	}

	@Implements(className = "LanbeVex.pack.CTwitterAOS", isInAndroidSdk = false)
	public static class Twitter {
		@Implementation protected static void OnTwitterCancel() { record("OnTwitterCancel"); }
		@Implementation protected static void OnTwitterPostResult(int nResult) { record("OnTwitterPostResult", nResult); }
		@Implementation protected static void OnTwitterLogin(int nResult) { record("OnTwitterLogin", nResult); }
		@Implementation protected static void OnTwitterLogout(int nResult) { record("OnTwitterLogout", nResult); }
		@Implementation protected static void OnTwitterError(int nResult) { record("OnTwitterError", nResult); }
	}

	@Implements(className = "LanbeVex.pack.CAdvertisementAOS", isInAndroidSdk = false)
	public static class Advertisement {
		@Implementation protected static void OnAdResult(int nResult) { record("OnAdResult", nResult); }
	}

	@Implements(className = "LanbeVex.pack.CTapJoy", isInAndroidSdk = false)
	public static class TapJoy {
		@Implementation protected static void OnTapJoyPoint(int nPoint) { record("OnTapJoyPoint", nPoint); }
	}
}
