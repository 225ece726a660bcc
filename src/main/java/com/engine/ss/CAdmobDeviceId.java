/*
 * Derives the test-device id that CAdMob passes to the SDK: the device's ANDROID_ID hashed with
 * MD5 and written as uppercase hex, cached in m_id after the first successful call.
 */
package com.engine.ss;

import android.provider.Settings;

import java.security.MessageDigest;

public class CAdmobDeviceId
{
    protected static String m_id = "";
    public static String GetId(){
        // An empty cache triggers the hash; if md5 fails it returns an empty string, so the next
        // call tries again.
        if ( true == m_id.isEmpty()){
            final String  androidId = Settings.Secure.getString(LanbeVexActivity.GetThis().getContentResolver(), Settings.Secure.ANDROID_ID);
            m_id = md5(androidId).toUpperCase();
        }
        return m_id;
    }
    static protected String md5(final String s) 
    {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());  
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0 to 255, and the padding keeps
                // single-digit values two characters long, so byte 0x0A becomes "0a" rather than
                // "a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
