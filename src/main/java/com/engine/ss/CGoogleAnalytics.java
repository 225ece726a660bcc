/*
 * Declares an analytics interface with a tracker-name enum and methods for setup, screens, events
 * and transactions; every method body is empty, so each call returns without doing anything.
 */
package com.engine.ss;

public class CGoogleAnalytics{
    public enum TrackerName {
        APP_TRACKER,
        E_COMMERCE_TRACKER,
    }

    protected void EnableAdCollect(boolean bEnable){
        
    }
    protected void EanbleDebug(boolean bEnable){
        
    }
    public void Init(String strId){
        
    }
    public void SendScreen(String strScreenName){

    }
    public void SendEvent(String Category, String Action, String Label){

    }
    public void SendTransaction(String strTransactionId, String strAffiliation, String strSKU, String strProductName, String strCategory, float fPrice, int nQuantity){

    }
    public void SendTransaction(String strTransactionId, String strAffiliation, String strCurrencyCode, float AFloat, int AInt){

    }
}
