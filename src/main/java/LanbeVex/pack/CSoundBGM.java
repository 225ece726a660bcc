package LanbeVex.pack;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Wraps one MediaPlayer for a music asset and uses m_bNeedPrepare to track whether prepare() is
 * due before start(), which is the case after setDataSource and after stop(). Volume is applied as
 * master level times the track's own level. If Load fails, m_Media stays null and every other call
 * does nothing.
 */
public class CSoundBGM {
	
	private Context m_Context;
	private MediaPlayer m_Media;
	private String m_strName;
	
	private boolean m_bNeedPrepare;
	private int m_nId;
	
	private float m_fVol;
	
	public CSoundBGM(Context context, int nId) {
		m_Context = context;
		m_nId = nId;
		m_bNeedPrepare = true;
		
		m_fVol = 1.f;
	}
	
	public int GetId() { return m_nId; }
	public void Load(String strName) 
	{ 
		m_strName = strName;
		try {
		    AssetFileDescriptor afd = m_Context.getAssets().openFd(strName);
		    m_Media = new MediaPlayer();
		    m_Media.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		    afd.close();
		    m_bNeedPrepare = true;
		}
		catch (IOException e) {
	    	 Log.d( "SSprint", "Failed to AOS::LoadBGM" );
		}
	}
	public void Unload() { if(m_Media != null) m_Media.release(); }
	
	public void SetVol(float fMasterVol, float fVol) { 
		if(m_Media != null) {
			m_fVol = fVol;
			// The effective level is the product, e.g. master 0.5 and fVol 0.8 give 0.4; m_fVol is
			// kept so SetMasterVol can recompute it later.
			m_Media.setVolume(fMasterVol * fVol, fMasterVol * fVol);
		}
	}
	public void SetMasterVol(float fMasterVol) {
		if(m_Media != null)
			m_Media.setVolume(m_fVol * fMasterVol, m_fVol * fMasterVol);
	}
	public void SetLoop(boolean bLoop) { 
		if(m_Media != null) 
			m_Media.setLooping(bLoop); 
	}	
	
	public void Stop() 		{ 
		if(m_Media != null) {
			m_bNeedPrepare = true;
			m_Media.stop(); 
		}
	}
	public void Pause() 	{ 
		if(m_Media != null && 1 == GetPlaying()) m_Media.pause(); 
	}
	public void Resume() 	{ 
		// Resume only restarts a prepared, paused player, so after Stop nothing happens until Play
		// prepares the player again.
		if(m_Media != null && GetPlaying() == 0 && !m_bNeedPrepare) m_Media.start(); 
	}
	public void Play() 
	{ 
		if(m_Media != null) {
			if(m_bNeedPrepare)
			{
				try {
					m_Media.prepare(); m_bNeedPrepare = false;
				}
				catch (IOException e) {
			    	 Log.d( "SSprint", "Failed to AOS::Play" );
				}
			}
			if(GetPlaying() == 0 && !m_bNeedPrepare) m_Media.start(); 
		}
	}
	
	/**
	 * Returned as 1 or 0, and 0 also when nothing is loaded.
	 */
	public int GetPlaying() { return m_Media != null && m_Media.isPlaying() ? 1 : 0; }
	
	
}
