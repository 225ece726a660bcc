package LanbeVex.pack;

import android.app.Dialog;
import android.content.DialogInterface;

class CWebDialog
{
	static Dialog				m_Dlg;
	static LanbeVexActivity		m_Activity;
	static CNativeBridge		m_NativeBridge;

	static void Init( LanbeVexActivity activity, CNativeBridge nativebridge )
	{
		m_Activity = activity;
		m_NativeBridge = nativebridge;
	}

	/**
	 * Posts to CHanlder.m_Handler to build and show a Notice dialog loading strUrl. OK notifies
	 * the native side first, then dismisses the dialog it belongs to.
	 */
	static void CreateDialog( int nTemp, final String strUrl )
	{
		CHanlder.m_Handler.post( new Runnable()
		{
			public void run()
			{
				m_Dlg = null;
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(m_Activity);
				customBuilder.setUrl(strUrl);
				customBuilder.setTitle("Notice");
				customBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						m_NativeBridge.OnNoticeOk();
						dialog.dismiss();
						m_Dlg = null;
					}
				});
				m_Dlg = customBuilder.create();
				 
				m_Dlg.show();
			}
		} );
	}
}
