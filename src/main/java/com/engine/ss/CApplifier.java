/*
 * Creates one Applifier view on Init and asks it to prepare featured games on request. When the
 * listener reports they are ready, showing them is posted to the shared handler. Init must run
 * before ReqFeaturedGames, which uses the view.
 */
package com.engine.ss;

import android.app.Activity;

import com.applifier.android.discovery.ApplifierView;
import com.applifier.android.discovery.ApplifierViewListener;

class CApplifier 
{

	private static Activity m_Activity;
    static  ApplifierView applifierView = null;
    
    public static void Init(Activity _activity)
    {
    	m_Activity = _activity;
    	// Repeated calls update m_Activity but keep the first view and its listener.
    	if(applifierView == null)
    	{
    		applifierView =  new ApplifierView(_activity, "YOUR_APPLIFIER_APP_ID");
        	applifierView.setApplifierListener(new CApplifierListener());
    	}
    }
    
    public static void ReqFeaturedGames()
    {
    	applifierView.prepareFeaturedGames();
    }
    
	static class CApplifierListener implements ApplifierViewListener {

		@Override
		public void onFeaturedGamesReady() {


			
	    	// The show call is posted to the handler instead of running in the listener callback.
	    	CHanlder.m_Handler.post(new Runnable()
	    	{		
	    		@Override
	    		public void run()
	    		{
	    			applifierView.showFeaturedGames();
	    		}	
	    	});
			
		}
		

		@Override
		public void onInterstialReady() 
		{
		}
	}
}
