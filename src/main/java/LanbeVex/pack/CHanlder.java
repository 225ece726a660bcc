/*
 * Shares one Handler; its posts run on the thread that called Init.
 */
package LanbeVex.pack;

import android.os.Handler;

class CHanlder {
	public static Handler m_Handler;
	
	public static void Init() {
		m_Handler = new Handler();
	}
}
