/*
 * Shows a Mobclix banner inside a full-screen, right-aligned LinearLayout laid over the activity's
 * content, and reports the loaded banner's size to the native bridge. Init stores the activity and
 * bridge and builds the layout once. SetShow and Destroy post their work to CHanlder's handler, so
 * CHanlder.Init must run before either. SetShow creates the banner view on its first use and then
 * toggles the layout's visibility. Destroy tears the view down, so the next SetShow builds a fresh
 * one.
 */
package LanbeVex.pack;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

class CAdvertisementAOS {
	static {
		// Loads the native library "S" so the native method OnAdResult can be bound.
		System.loadLibrary("S");
	}

	static public void 					Init(LanbeVexActivity Activity, CNativeBridge NativeBridge) {
		m_Activity = Activity;
		m_NativeBridge = NativeBridge;
		
		// Only the first Init builds and attaches the layout; later calls just replace the stored
		// activity and bridge.
		if(m_Instance == null) { 
			m_Instance = new CAdvertisementAOS();
			
			m_Layout = new LinearLayout(m_Activity);
			m_Layout.setGravity(Gravity.RIGHT);
			
			ViewGroup.LayoutParams Params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			m_Activity.addContentView(m_Layout, Params);
		}
	}
	
	static public void 					Destroy() {
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {	
				// The views are removed before the banner is paused and destroyed, so the layout
				// no longer holds it.
				m_Layout.removeAllViews();
				
				if(m_MobClixView != null) {
					m_MobClixView.pause();
					m_MobClixView.destroy();
					m_MobClixView = null;
				}
			}
		});
	}
	
	static public void 					SetShow(final boolean bShow) {
		CHanlder.m_Handler.post(new Runnable() {
			public void run() {		
				if(m_Instance == null) {
					Log.d("SSprint", "CAdvertisement isn't init");
				} else {
				    // The banner is built lazily on the first SetShow, or on the first SetShow
				    // after Destroy.
				    if(m_MobClixView == null) { 
						m_MobClixView = new MobclixMMABannerXLAdView(m_Activity);
						m_MobClixView.addMobclixAdViewListener(new CMobclixListener());
				    	m_Layout.addView(m_MobClixView);
				    }
					
					// Visibility is set on the whole layout, not the banner, and INVISIBLE keeps
					// the layout in place.
					m_Layout.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});
	}

	static private LanbeVexActivity 	m_Activity;
    private static MobclixAdView 		m_MobClixView;
	static private LinearLayout 		m_Layout;
	static private CNativeBridge 		m_NativeBridge;
	static private CAdvertisementAOS 	m_Instance;
	
	public static class CMobclixListener implements MobclixAdViewListener {

		@Override
		public String keywords() {
			return null;
		}

		@Override
		public String query() {
			return null;
		}

		@Override
		public void onSuccessfulLoad(MobclixAdView view) {
			// The banner's current on-screen width and height are what native code receives, on
			// every successful load.
			CAdvertisementAOS.m_NativeBridge.OnAdBannerSize(view.getWidth(), view.getHeight());
			
			view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFailedLoad(MobclixAdView view, int errorcode) {
		}

		@Override
		public void onAdClick(MobclixAdView view) {
		}

		@Override
		public boolean onOpenAllocationLoad(MobclixAdView view, int errorcode) {
			// Every other code returns false and leaves the banner's visibility unchanged.
			boolean bHandled = false;
			
			// Only this allocation code hides the banner
			if (errorcode == -10100) {
				bHandled = true;
				view.setVisibility(View.GONE);
			}
			
			return bHandled;
		}

		@Override
		public void onCustomAdTouchThrough(MobclixAdView view, String url) {
		}
	}

	public static native void 			OnAdResult(int nResult);
};
