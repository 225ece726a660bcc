/*
 * Shows a notice dialog that loads a URL, with title "Notice" and an OK button. Init must store
 * the activity and bridge first. CreateDialog posts the dialog's creation to the shared handler.
 * Pressing OK tells native code through the bridge, then dismisses the dialog.
 */
package com.engine.ss;

import LanbeVex.pack.CustomDialog;
import LanbeVex.pack.LanbeVexActivity;

import android.app.Dialog;
import android.content.DialogInterface;

class CWebDialog
{	
	static LanbeVexActivity	m_Activity;
	static Dialog			m_Dlg;
	private static CNativeBridge	m_NativeBridge;
	
	static void Init(LanbeVexActivity Activity, CNativeBridge NativeBridge)
	{
		m_Activity = Activity;
		m_NativeBridge = NativeBridge;
	}

	static void	CreateDialog(int nTemp, final String	strUrl)
	{
		CHanlder.m_Handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Only the reference is cleared. A dialog already showing is not dismissed here.
				m_Dlg = null;

				CustomDialog.Builder customBuilder = new CustomDialog.Builder(m_Activity);  
				customBuilder.setUrl(strUrl);
				customBuilder.setTitle("Notice");  

				customBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Native code is told first, then this dialog is dismissed and the
						// reference cleared.
						m_NativeBridge.OnNoticeOk();

						dialog.dismiss();
						m_Dlg = null;
					}
				});

				// m_Dlg holds the dialog that is showing until OK clears it.
				m_Dlg = customBuilder.create();  

				m_Dlg.show();
			}
		});

	}
	
	
}
