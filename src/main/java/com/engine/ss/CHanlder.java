/*
 * Holds a shared Handler bound to the looper of whichever thread calls Init.
 */
package com.engine.ss;

import android.os.Handler;

class CHanlder
{
    public static Handler m_Handler = null;
    public static void Init(){
        m_Handler = new Handler();
    }
}
