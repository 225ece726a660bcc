/*
 * Wraps one ApplifierView. Init creates it once and attaches the listener, and ReqFeaturedGames
 * asks it to prepare featured games. The listener then shows the games when they are ready.
 * ReqFeaturedGames needs Init first, because applifierView is null until then.
 */
package LanbeVex.pack;

import android.app.Activity;

import com.applifier.android.discovery.ApplifierView;
import com.applifier.android.discovery.ApplifierViewListener;

class CApplifier {

	public static void Init(Activity activity) {
		m_Activity = activity;
		
		if(applifierView == null) {
			
	        applifierView = new ApplifierView(m_Activity, "YOUR_APPLIFIER_APP_ID");
	        // create listener object.
	        applifierView.setApplifierListener(new CApplifierListener());
		}
	}
	
	static public void ReqFeaturedGames() {	
        applifierView.prepareFeaturedGames();
	}
	
	private static Activity m_Activity;
	static ApplifierView applifierView = null;
	
	static class CApplifierListener implements ApplifierViewListener {

        @Override
        public void onInterstialReady() {  
        }
		
		/**
         * Shows the featured games once they are ready.
         */
        @Override
        public void onFeaturedGamesReady() {
        	// The show call is posted so that it runs on the handler's thread rather than the
        	// listener's.
        	CHanlder.m_Handler.post(new Runnable() {
				public void run() {	
		        	applifierView.showFeaturedGames();
				}
			});
        }
	}
}
