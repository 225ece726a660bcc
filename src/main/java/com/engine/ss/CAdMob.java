/*
 * Wraps the AdMob SDK for a native engine. Init starts the SDK off the UI thread, and its
 * completion marks the class initialized and loads an interstitial through LoadFull. Interstitial
 * state lives in static fields shared by the load callback, the full-screen callback and
 * SetShowFull. Every outcome reaches native code as a pipe-separated text event through SendEvent.
 * Most SDK calls are posted to the activity's main handler, and the banner helpers attach one
 * AdView to, or detach it from, the activity's relative layout. The consent location decides
 * whether ad requests carry the npa extra.
 */
package com.engine.ss;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CAdMob
{
    public static boolean TestAdmob = false;
    public static boolean TestInspector = false;

    /**
     * Starts at -1, which ReplaceAdType treats like any unlisted value and returns without
     * resizing; the value 6 from the list below also falls to that default.
     */
    private static int m_nAdType = -1;  //0 - banner, 1 - full banner, 2 - large banner, 3 - leader board
                                         //4 - medium rectangle, 5 - smart banner, 6 - full screen ad

    private static RelativeLayout.LayoutParams m_LayoutParam;
    private static int m_nWidth;
    private static int m_nHeight;

    private static int m_nBannnerPosX = 200; //absoulate position
    private static int m_nBannnerPosY = 200;

    private static AdView        m_AdView;       
    /**
     * True while m_AdView is attached to the layout; it keeps ShowBanner from adding the view
     * twice and HideBanner from removing a view that was never added.
     */
    private static boolean       m_bShowBanner = false;
    /**
     * True only from a successful interstitial load until the next load start, load failure, show
     * failure, dismissal, or a SetShowFull that finds no ad.
     */
    private static boolean       m_bLoaded     = false;
    /**
     * True while an InterstitialAd.load is outstanding; LoadFull skips new requests while it is
     * set, and both load callbacks clear it.
     */
    private static boolean       m_bReqLoad    = false;
    /**
     * Set only after SDK initialization completes; until then LoadFull does nothing and
     * SetShowFull reports a close at once.
     */
    private static boolean       m_Initialized = false;
    private static String        m_strAdBannerId;
    private static String        m_strAdFullId;
    /**
     * Stores the ad unit ids first so that the LoadFull run at the end of initialization sees
     * m_strAdFullId. The work hops to the main handler and then to a new thread that calls
     * MobileAds.initialize, so nothing is ready when this returns; readiness is signalled later by
     * the OnAdInitialized event.
     */
    public static void Init(String strBannerKey, String strFullKey)
    {
        m_strAdBannerId = strBannerKey;
        m_strAdFullId   = strFullKey;
        LanbeVexActivity.mHandler.post(new Runnable(){
            public void run(){
                final Runnable initAdmob = new Runnable() {
                    public void run() {
                        try {
                            MobileAds.initialize(LanbeVexActivity.GetThis(), new OnInitializationCompleteListener() {
                                @Override
                                public void onInitializationComplete(final InitializationStatus inintializationStatus) {
                                      // Test device ids are applied after initialization, so later
                                      // requests, including the LoadFull below, are marked as
                                      // coming from this device's hashed id.
                                      if (TestAdmob == true) {
                                          List<String> testDeviceIds = Arrays.asList(CAdmobDeviceId.GetId()); 
                                          RequestConfiguration configuration = new RequestConfiguration.Builder()
                                                                               .setTestDeviceIds(testDeviceIds).build();
                                          MobileAds.setRequestConfiguration(configuration);
                                      }
                        
                                      Map<String, AdapterStatus> statusMap = inintializationStatus.getAdapterStatusMap();
                                      for (String adapterClass : statusMap.keySet()) {
                                          AdapterStatus status = statusMap.get(adapterClass);
                                          Log.d("CAdMob", String.format(
                                                  "Adapter name: %s, Description: %s, Latency: %d",
                                                  adapterClass, status.getDescription(), status.getLatency()));
                                      }
                                
                                      SendEvent(0, 0, "OnAdInitialized");
                                      if (TestInspector == true) {
                                          LanbeVexActivity.mHandler.post(new Runnable(){
                                              public void run(){
                                                  MobileAds.openAdInspector(LanbeVexActivity.GetThis(), new OnAdInspectorClosedListener() {
                                                       @Override
                                                       public void onAdInspectorClosed(AdInspectorError inspectorError) {
                                                           if (inspectorError != null) {
                                                               Log.e("CAdmob", inspectorError.getMessage());
                                                           }
                                                       }
                                                  });
                                              }
                                          });
                                      }
                        
                                      // The flag must be set before LoadFull, which returns at
                                      // once while it is false.
                                      m_Initialized = true;
                                      LoadFull();
                                }
                            });
                            // Sets the app's ad audio volume to 0.5 on the SDK's 0 to 1 scale, so
                            // ads play at half volume.
                            MobileAds.setAppVolume(0.5f);
                        }
                        catch(Exception e) {
                            // An exception here leaves m_Initialized false, so no interstitial is
                            // loaded and every SetShowFull answers OnAdClosed|Full until an Init
                            // succeeds.
                            e.printStackTrace();
                        }
                    }
                };
                new Thread(initAdmob).start();
            }
        });
    }
    
    public static void SetPosBanner(int nX, int nY){
        m_nBannnerPosX = nX;
        m_nBannnerPosY = nY;
        Replace();
    }

    public static void SetShowBanner(boolean bShow){
    }
    
    /**
     * All events to native code pass through here; the ad callbacks always pass type and result 0
     * and put the event in strMsg, as in "FailedToLoad|Full|No fill".
     */
    public static void SendEvent(final int nType, final int nRet, final String strMsg)
    {
        CNativeBridge.SendMsg(nType, nRet, strMsg);
    }

    /**
     * Asks the consent SDK whether the request location is in the EEA or unknown; an unknown
     * location counts as true, so requests carry npa when the location cannot be determined.
     */
    public static boolean GetGdprLocation()
    {
        ConsentInformation consentInforamtion = ConsentInformation.getInstance(LanbeVexActivity.GetThis());
        return consentInforamtion.isRequestLocationInEeaOrUnknown();
    }

    protected static AdRequest GenRequest()
    {
        boolean bInEEA = GetGdprLocation();

        Bundle requestBundle = new Bundle();
        // Outside that region the bundle stays empty but is still attached to the request.
        if (bInEEA == true) {
            requestBundle.putString("npa", "1");
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, requestBundle);
        return builder.build();
    }

/*****BANNER******/
    public static void LoadBanner(int nType)
    {
    }

    protected static void InitBanner()
    {
    }
    /**
     * Copies the field into a final local so the posted runnable destroys the view that existed at
     * call time. The field itself is not cleared, so onResume and onPause still reach that view.
     */
    protected static void destroyBanner()
    {
        if (m_AdView != null){
            final AdView adView = m_AdView;
            LanbeVexActivity.mHandler.post(new Runnable(){
                public void run(){
                    adView.destroy();
                }
            }); 
        }
    }
    
    public static void onDestroy()
    {
        destroyBanner();
    }

    /**
     * Lets the banner resume the work that onPause suspended, such as ad refresh; does nothing
     * when no banner exists.
     */
    public static void onResume()
    {
        if (m_AdView != null) {
            m_AdView.resume();
        }
    }
    
    /**
     * Suspends the banner's ad activity, such as refresh, while the activity is paused.
     */
    public static void onPause()
    {
        if (m_AdView != null) {
            m_AdView.pause();
        }
    }

    /**
     * The add runs on the main thread, and the flag check keeps addView from being called again
     * for a view that already has a parent, which Android rejects with an exception.
     */
    protected static void ShowBanner()
    {
        LanbeVexActivity.mHandler.post(new Runnable(){
            public void run(){
                if (m_bShowBanner == false){
                    LanbeVexActivity.m_RelativeLayout.addView(m_AdView, m_LayoutParam);
                    m_bShowBanner = true;
                }
            }
        });
    }
    
    protected static void HideBanner()
    {
        LanbeVexActivity.mHandler.post(new Runnable(){
            public void run(){
                if (m_bShowBanner == true){
                    // The parent is read from the view rather than assumed, and a null parent is
                    // tolerated so the flag still resets.
                    ViewGroup pViewGroup = (ViewGroup)(m_AdView.getParent());
                    if (pViewGroup != null){
                        pViewGroup.removeView(m_AdView);
                    }
                    m_bShowBanner = false;
                }
            }
        });
    }
    
    /**
     * Maps the four listed AdRequest codes to text. Any other code gives an empty string, which
     * yields "FailedToLoad|Full|" with nothing after the last bar.
     */
    private static String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            errorReason = "Internal error";
            break;
        case AdRequest.ERROR_CODE_INVALID_REQUEST:
            errorReason = "Invalid request";
            break;
        case AdRequest.ERROR_CODE_NETWORK_ERROR:
            errorReason = "Network Error";
            break;
        case AdRequest.ERROR_CODE_NO_FILL:
            errorReason = "No fill";
            break;
        }
        return errorReason;
    }
    
    private static final String TAG_FULL = "Full";

   private static InterstitialAd m_AdInterstitial;
   /**
    * Does nothing before initialization. Otherwise it posts to the main handler, where the
    * m_bReqLoad check drops the call if a load is already in flight, so repeated calls start at
    * most one load at a time.
    */
   public static void LoadFull()
   {
       if (m_Initialized == false) {
           return;
       }
       final Runnable loadRunable = new Runnable(){
           public void run(){
                if(m_bReqLoad == true) {
                    return;
                }
                // The old ad is cleared and the request marked outstanding. A SetShowFull during
                // loading then reports OnAdClosed|Full.
                m_AdInterstitial = null;
                m_bReqLoad = true;
                m_bLoaded  = false;
                // A fresh request is built for each load, so the consent location is checked again
                // every time.
                InterstitialAd.load(LanbeVexActivity.GetThis(), m_strAdFullId , GenRequest(), CreateAdFullLoad());
            }
        };
        LanbeVexActivity.mHandler.post(loadRunable);
    }

    protected static void SetSize(int nW, int nH)
    {
        m_nWidth = nW;
        m_nHeight = nH;
        Replace();
    }
    
    protected static void Replace()
    {
    }

    /**
     * Maps m_nAdType to an AdSize and stores its dp size through SetSize; for example, type 3
     * gives 728x90 and LEADERBOARD. Type 5 keeps the previous width and height, and any other
     * value returns before the view is touched.
     */
    protected static void ReplaceAdType()
    {
        AdSize adSize = AdSize.BANNER;
        switch(m_nAdType){
        case 0: //normal banner
            SetSize(320, 50);
            adSize = AdSize.BANNER;
            break;
        case 1: //full banner
            SetSize(468, 60);
            adSize = AdSize.FULL_BANNER;
            break;
        case 2://large banner
            SetSize(320, 100);
            adSize = AdSize.LARGE_BANNER;
            break;
        case 3://leader board
            SetSize(728, 90);
            adSize = AdSize.LEADERBOARD;
            break;
        case 4://medium 
            SetSize(300, 250);
            adSize = AdSize.MEDIUM_RECTANGLE;
            break;
        case 5://smart
            adSize = AdSize.SMART_BANNER;
            break;
        default:
            return;
        }

        final AdSize nextAdSize = adSize;
        m_AdView.setLayoutParams(m_LayoutParam);
        LanbeVexActivity.mHandler.post(new Runnable(){
            public void run(){
                m_AdView.setAdSize(nextAdSize);
            }
        });
    }

    /**
     * Converts dp to pixels by scaling with densityDpi/160 and truncating toward zero: 50 dp at
     * 480 dpi is 50*3 = 150 px, and 50 dp at 240 dpi is 75 px.
     */
    protected static int ToPixel(int nDP)
    {
        float fPixel = nDP*(LanbeVexActivity.GetThis().getResources().getDisplayMetrics().densityDpi/160f);
        return (int)fPixel;
    }
    
    /**
     * On success the ad is stored with its show callback attached before the flags change, so
     * SetShowFull can show it at once. On failure the ad is dropped and m_bReqLoad is cleared so a
     * later LoadFull can try again.
     */
    protected static InterstitialAdLoadCallback CreateAdFullLoad()
    {
        return new InterstitialAdLoadCallback() {
            @Override            
            public void onAdLoaded(InterstitialAd interstitialAd) {
                m_AdInterstitial = interstitialAd;
                m_AdInterstitial.setFullScreenContentCallback(CreateAdFullShow());
                m_bLoaded      = true;
                m_bReqLoad     = false;
                Log.i(TAG_FULL, "onAdLoaded");
                SendEvent(0,0, "OnAdLoaded|Full");
            }
            
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                m_AdInterstitial = null;
                m_bReqLoad       = false;
                m_bLoaded        = false;
                // No reload starts here; a new load happens only when LoadFull is called again.
                SendEvent(0,0, "FailedToLoad|Full|" + getErrorReason(loadAdError.getCode()));
            }
        };
    }

    /**
     * Neither closing path starts a reload, so another LoadFull call is needed before a new
     * interstitial can be shown.
     */
    protected static FullScreenContentCallback CreateAdFullShow()
    {
        return new FullScreenContentCallback() {
            
            @Override
            public void onAdShowedFullScreenContent() {
                // Clearing the ad once it is shown makes it single-use: a SetShowFull during or
                // after the display finds null and reports OnAdClosed|Full.
                m_AdInterstitial = null;
                SendEvent(0,0, "OnAdOpened|Full");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG_FULL, "Ad failed to show.");
                m_bReqLoad = false;
                m_bLoaded  = false;
                SendEvent(0,0, "OnAdClosed|Full");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                m_bReqLoad = false;
                m_bLoaded  = false;
                m_AdInterstitial = null;
                SendEvent(0,0, "OnAdClosed|Full");
            }
        };
    }
    
    /**
     * Each call gets an answer: either the SDK's show callbacks, or an immediate OnAdClosed|Full
     * when the SDK is not initialized, no ad is loaded or show throws. This lets the caller wait
     * for the close event in every case.
     */
    public static void SetShowFull()
    {
    	if (m_Initialized == false) {
            SendEvent(0,0,"OnAdClosed|Full");
            return;
        }
    	Runnable showRunable = new Runnable(){
            public void run(){
                try{
                    if(m_AdInterstitial != null){
                        m_AdInterstitial.show(LanbeVexActivity.GetThis());
                    }
                    else{
                    	m_bLoaded = false;
                    	SendEvent(0,0,"OnAdClosed|Full");
                    }
                } 
                catch(Exception e){
                    e.printStackTrace();
                    m_bLoaded = false;
                    SendEvent(0,0,"OnAdClosed|Full");
                }
            }
        };
        
        LanbeVexActivity.mHandler.post(showRunable);
    }
}
