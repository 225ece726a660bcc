/*
 * Keeps every loaded music track and sound effect under an integer id taken from one shared
 * counter, so music and effect ids never overlap. Each per-id call checks the music map first and
 * otherwise treats the id as an effect in the SoundPool, using the stream id saved by the last
 * Play. CreateInstance must run first because the static methods rely on fields set in the
 * constructor. Volume everywhere is the device music-stream level scaled by the program's own
 * master factor.
 */
package LanbeVex.pack;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CSoundDeviceAOS {
	
	private static CSoundDeviceAOS m_Singleton;
	
	private static Context m_Context;
	private static SoundPool m_SoundPool;

	private static HashMap<Integer, CSoundBGM> m_mapBGM;
	private static HashMap<Integer, CSoundSFX> m_mapSFX;
	
	private static AudioManager m_AudioManager;
	private static boolean m_bPlayingExternalMusic = false;
	
	private static float m_fMasterVolume = 1.f;
	
	private static int ms_nMaxStream;
	
	private static int ms_nGenId = 1;
	
	public static CSoundDeviceAOS CreateInstance(Context context, int nMaxStream) { 
		if( m_Singleton == null ) 
			m_Singleton = new CSoundDeviceAOS( context, nMaxStream ); 
		return m_Singleton;
	}
	public static CSoundDeviceAOS GetInstance() { return m_Singleton; }
	
	private CSoundDeviceAOS( Context context, int nMaxStream ) {
		m_Context = context;	
		ms_nMaxStream = nMaxStream;
		m_SoundPool = new SoundPool( nMaxStream, AudioManager.STREAM_MUSIC, 0 );
		m_AudioManager = (AudioManager)m_Context.getSystemService(Context.AUDIO_SERVICE); 
		m_mapBGM = new HashMap<Integer, CSoundBGM>();
		m_mapSFX = new HashMap<Integer, CSoundSFX>();
		
		// This is captured here and refreshed only by ReassignmentSoundPool; while it is true,
		// Play skips starting music tracks.
		m_bPlayingExternalMusic = m_AudioManager.isMusicActive();
	}
	
	public static int LoadSound( String strName ) 
	{
		int nId = -1;
		try {
			CSoundSFX sfx = new CSoundSFX();
			// The counter advances before the asset is opened, so a failed load still uses up an
			// id and returns -1.
			sfx.m_nId = ms_nGenId++;
			nId = sfx.m_nId;
			
		    AssetFileDescriptor afd = m_Context.getAssets().openFd( strName );
		    
		    // SoundPool loads asynchronously, so the sample may not be playable right away, and
		    // Play's retry loop covers that window.
		    sfx.m_nSndSrcId = m_SoundPool.load( afd, 1 );
		    
    	     Log.d( "SSprint", "SOUND ID" + sfx.m_nSndSrcId );
		    
		    afd.close();
		    
		    m_mapSFX.put(nId, sfx);		    
		}
		catch (IOException e) {
	    	 Log.d( "SSprint", "Failed to AOS::LoadSound" );
	    	 nId = -1;
		}
		
		return nId;
	}
	
	public static int LoadBGM( String strName ) {
		int nId = ms_nGenId++;
		CSoundBGM bgm = new CSoundBGM(m_Context, nId);
		// The id is registered and returned even if the asset fails to open, which leaves a track
		// whose calls do nothing.
		bgm.Load(strName);
		
		m_mapBGM.put(nId, bgm);
		return nId;
	}
	
	public static void UnloadSound( int nId )	
	{ 
		CSoundBGM bgm = m_mapBGM.get(nId); 
		if(bgm != null) { bgm.Unload(); m_mapBGM.remove(nId); } 
		else {
			// The id must be loaded: an id in neither map gives null here and the call throws.
			m_SoundPool.unload(m_mapSFX.get(nId).m_nSndSrcId);
			m_mapSFX.remove(nId);
		}
	} 
	
	public static float GetMasterVol() {
		float fVol;
		final int nVol = m_AudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
		final int nMaxVol = m_AudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
		// This guards the division. For example, stream level 6 of 15 gives 0.4, and a master
		// factor of 0.5 then gives 0.2.
		if( nMaxVol == 0 )
			fVol = 0.f;
		else
			fVol = (nVol/((float)nMaxVol));		
		
		return fVol * m_fMasterVolume;
	}
	
	public static void SetVol( int nId, float fVol )
	{ 		
		CSoundBGM bgm = m_mapBGM.get(nId);
		
		if(bgm != null) {
			bgm.SetVol(GetMasterVol(), fVol);
		}
		else {
			final float fResult = GetMasterVol() * fVol;
			CSoundSFX sfx = m_mapSFX.get(nId);
			// Uses the stream from the latest Play; before any play the stream id is still -1.
			m_SoundPool.setVolume( sfx.m_nStreamId, fResult, fResult);
		}		
	}
	
	public static void SetMasterVolume( float fVol ) {
		m_fMasterVolume = fVol;
		
		Collection<CSoundBGM> col = m_mapBGM.values();				
		Iterator<CSoundBGM> it = col.iterator();
		while(it.hasNext()) {
			CSoundBGM bgm = it.next();
			// Only music tracks are updated here; effect streams keep their level until the next
			// SetVol or Play.
			if(bgm != null) bgm.SetMasterVol(GetMasterVol());
		}
	}
	
	public static void SetLoop( int nId, int bLoop )
	{
		CSoundBGM bgm = m_mapBGM.get(nId);		
		if(bgm != null) {
			bgm.SetLoop(bLoop != 0);
		}
		else {
			CSoundSFX sfx = m_mapSFX.get(nId);
			m_SoundPool.setLoop( sfx.m_nStreamId, bLoop != 0 ? -1 : 0 ); //0 loop off, -1 : loop on
		}
	}
	public static void Resume( int nId ) 
	{
		CSoundBGM bgm = m_mapBGM.get(nId);		
		if(bgm != null) bgm.Resume();
		else {
			CSoundSFX sfx = m_mapSFX.get(nId);			
			m_SoundPool.resume( sfx.m_nStreamId );
		}
	}
	public static void Stop( int nId ) 
	{
		CSoundBGM bgm = m_mapBGM.get(nId);
		if(bgm != null) bgm.Stop();
		else {
			CSoundSFX sfx = m_mapSFX.get(nId);
			m_SoundPool.stop( sfx.m_nStreamId );
		}
	}
	public static void Pause( int nId )
	{	
		CSoundBGM bgm = m_mapBGM.get(nId);		
		if(bgm != null) bgm.Pause();
		else {
			CSoundSFX sfx = m_mapSFX.get(nId);
			m_SoundPool.pause( sfx.m_nStreamId );
		}
	}
	
	public static int GetPlaying( int nId )
	{
		CSoundBGM bgm = m_mapBGM.get(nId);
		return bgm != null ? bgm.GetPlaying() : 1;
	}
	
	public static void Play( int nId, int bLoop )
	{
		CSoundBGM bgm = m_mapBGM.get(nId);		
		if(bgm != null) {
			// A zero bLoop leaves any earlier looping setting in place.
			if(bLoop != 0) bgm.SetLoop(true);
			if(m_bPlayingExternalMusic == false) bgm.Play();
		}
		else {
			CSoundSFX sfx = m_mapSFX.get(nId);
			if(sfx != null)
			{
				// retry until the pool hands out a stream
				for(int i=0; i<100; ++i)
				{
					// play returns 0 when no stream is given, so up to 100 tries are made; if
					// every try fails, the stream id is left at 0.
					sfx.m_nStreamId = m_SoundPool.play( sfx.m_nSndSrcId, GetMasterVol(), GetMasterVol(), 1, bLoop != 0 ? -1 : 0, 1.f );
					if(sfx.m_nStreamId != 0)
						break;
				}
			}
		}
	}
	
	public static void HaltSoundSession() {
		// autoPause halts every active pool stream, and the music keys are copied to an array
		// before each track is paused.
		m_SoundPool.autoPause();
		// BGM - pause
		final Set<Integer> setKey = m_mapBGM.keySet(); 		
		final Object [] arrayKey = setKey.toArray();
		for(int i = 0; i<arrayKey.length; ++i)	{
			final Integer nKey = (Integer)arrayKey[i];
			m_mapBGM.get(nKey).Pause();
		}
	}
	
	public static void ResumeSoundSession() {
		m_SoundPool.autoResume();
		// BGM - resume
		final Set<Integer> setKey = m_mapBGM.keySet(); 		
		final Object [] arrayKey = setKey.toArray();
		for(int i = 0; i<arrayKey.length; ++i)	{
			final Integer nKey = (Integer)arrayKey[i];
			m_mapBGM.get(nKey).Resume();
		}
	}

	public static void ReassignmentSoundPool() {
		m_SoundPool.release();
		m_SoundPool  = null;

		// Dropping the old pool invalidates every sample, so effect ids are cleared and must be
		// loaded again, while music tracks stay registered.
		m_mapSFX.clear();

		m_AudioManager.unloadSoundEffects();
		m_bPlayingExternalMusic = m_AudioManager.isMusicActive();

		m_SoundPool = new SoundPool( ms_nMaxStream , AudioManager.STREAM_MUSIC, 0 );
	}
	
}
