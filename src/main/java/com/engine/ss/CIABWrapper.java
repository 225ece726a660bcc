/*
 * Connects in-app billing to native code. Init creates a main-looper handler and a CInappBilling
 * that posts its results to that handler as JSON strings. The handler forwards each message string
 * to native code through CNativeBridge.SendMsg, and for the onIabSetupFinish event it first
 * requests the inventory. Resuming after a pause queries the inventory again. The other calls post
 * billing work to the activity's handler, except product info, which runs on its own thread.
 */
package com.engine.ss;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.engine.iab.CInappBilling;

import org.json.JSONException;
import org.json.JSONObject;

public class CIABWrapper
{
    private static boolean m_pause;
    private static Handler m_Handler;
    private static CInappBilling  m_IABGoogle = null;
    static protected void InitHandler()
    {
        Log.d("CIABWrapper", "CIABWrapper::InitHandler Begin");
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // the billing code sends from.
        m_Handler = new Handler(LanbeVexActivity.GetThis().getMainLooper()){
            @Override
            public void handleMessage(Message message){
                if ( message.obj != null){
                    try {
                        final JSONObject jsonObj    = new JSONObject((String)message.obj);
                        final String     strEvent   = jsonObj.getString("event");
                        if (strEvent.equals("onIabSetupFinish")){
                            if ( m_IABGoogle != null){
                                m_IABGoogle.InvenItems(false);
                            }
                        }
                    }
                    catch(JSONException e){
                        e.printStackTrace();
                    }
                    // The message is forwarded even when the string is not valid JSON or has no
                    // event field, because that exception is caught above.
                    CNativeBridge.SendMsg(0,0,(String)message.obj);
                }
            }
        };
        Log.d("CIABWrapper", "CIABWrapper::InitHandler End");
    }
    
    public static void Init(String strKey)
    {
        Log.d("CIABWrapper", "CIABWrapper::Init Begin");
        // InitHandler must run first because the billing object is built with m_Handler.
        InitHandler();
        m_IABGoogle = new CInappBilling(LanbeVexActivity.GetThis(), m_Handler, LanbeVexActivity.GetUUID());
        m_IABGoogle.Init(strKey);
        Log.d("CIABWrapper", "CIABWrapper::Init End");
    }
    
    public static void OnResume()
    {
        // The inventory is queried again only on a resume that follows OnPause, not on a first
        // resume.
        if ( true == m_pause ){
            m_pause = false;
            InvenItems(); 
        }
    }
    
    public static CInappBilling GetBilling()
    {
        return m_IABGoogle;
    }
    
    public static void OnPause()
    {
        m_pause = true;
    }
    
    public static void InvenItems()
    {
        LanbeVexActivity.mHandler.post(new Runnable(){
            public void run(){
                if ( m_IABGoogle != null){
                    m_IABGoogle.InvenItems(false);
                }
            }
        });
    }

    public static void ReqProductInfo(final String strProductId)
    {
         // The product lookup runs on a new thread, so the caller does not wait for it.
         new Thread(new Runnable(){
             public void run(){
                 if ( m_IABGoogle != null ){
                     m_IABGoogle.ReqProductsInfo(strProductId);
                 }
             }
         }).start();
    }
    
    public static void Destroy()
    {
        if ( m_IABGoogle != null ){
            LanbeVexActivity.mHandler.post(new Runnable(){
                public void run(){
                    // The field is cleared on the main thread right after Destroy, so an
                    // InvenItems runnable that runs later sees null and skips.
                    m_IABGoogle.Destroy();
                    m_IABGoogle = null;
                }
            });
        }
    }
    
    public static void Purchase(final String strProductId)
    {
        LanbeVexActivity.mHandler.post(new Runnable(){
            public void run(){
                m_IABGoogle.Purchase(strProductId);
            }
        });
    }
    
    public static void ProcessInvenItems(){
        LanbeVexActivity.mHandler.post(new Runnable(){
            public void run(){
                m_IABGoogle.ProcessInvenItems();
            }
        });
    }
}
