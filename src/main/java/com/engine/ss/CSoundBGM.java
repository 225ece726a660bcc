/*
 * Plays one asset file as background music through a MediaPlayer. Load opens the asset and sets
 * the data source. Play prepares the player when m_bNeedPrepare says so (after Load or Stop) and
 * then starts it. Track volume is stored and multiplied by the master volume given on each call.
 * Every method except Load does nothing while no player exists.
 */
package com.engine.ss;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class CSoundBGM {
    private Context  m_Context;
    private MediaPlayer m_Media;
    private String m_strName;
    private int m_nId;
    /**
     * True after Load and Stop, because a stopped MediaPlayer must be prepared again before start;
     * Resume checks it so it never starts an unprepared player.
     */
    private boolean m_bNeedPrepare;
    /**
     * Track volume before master scaling; with fVol 0.8 and master 0.5, setVolume receives 0.4,
     * and SetMasterVol recomputes from this stored 0.8.
     */
    private float m_fVol;
    
    public CSoundBGM( Context Context, int nId )
    {
        m_Context = Context;
        m_nId = nId;
        m_bNeedPrepare = true;
        m_fVol = 1.0f;
    }
    
	public void Load( String strName )
	{
		m_strName = strName;
		try {
            AssetFileDescriptor descriptor = m_Context.getAssets().openFd(strName);
            m_Media = new MediaPlayer();
            m_Media.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            m_Media.setAudioStreamType(AudioManager.STREAM_MUSIC);
			m_bNeedPrepare = true;
		} catch (IOException e){
            Log.d("SSprint","Failed to AOS::LoadBGM");
		}
	}
    
    public void Unload()
    {
        if(null != m_Media){
            m_Media.release();
        }
    }
	
    public void SetVol( float fMasterVol, float fVol )
    {
        if(null != m_Media){
            m_fVol = fVol;
            fVol *= fMasterVol;
            m_Media.setVolume(fVol, fVol);
        }
    }
    
    public void SetMasterVol( float fMasterVol )
    {
        if(null != m_Media){
            float fVol = m_fVol * fMasterVol;
            m_Media.setVolume(fVol, fVol);
        }
    }
    
    public void SetLoop( boolean bLoop )
    {
        if(null != m_Media){
            m_Media.setLooping(bLoop);
            
        }
    }
    
	public void Stop()
	{
		if(null != m_Media){
            m_bNeedPrepare = true;
            m_Media.stop();
		}
	}
	
    public void Pause(){
		if(null != m_Media){
			// Pauses only while playing, so a later Resume continues from the paused position.
			if(1 == GetPlaying()){
				m_Media.pause();
			}
		}
    }
    
    public void Resume(){
		if(null != m_Media){
			if(0 == GetPlaying() && false == m_bNeedPrepare){
				m_Media.start();
			}
		}
    }
    
	public void Play(){
		if(null != m_Media){
			if(true == m_bNeedPrepare){
                try {
                    // prepare blocks until the player is ready; if it fails, the flag stays true
                    // and start is skipped.
                    m_Media.prepare();
                    m_bNeedPrepare = false;
                } catch (IOException e) {
                    Log.d("SSprint","Failed to AOS::Play");
                }
			}
			
			if(0 == GetPlaying() && false == m_bNeedPrepare){
                m_Media.start();
			}
		}
	}
	
	public int GetPlaying()
	{
		// Reports playing state as 1 or 0, and 0 when no player exists.
		return (null != m_Media) ? (m_Media.isPlaying() ? 1 : 0) : 0;
	}
	
	public int GetId()
	{
		return m_nId;
	}
}
