/*
 * Checks, under Robolectric, what the static CSoundDeviceAOS API asks of Android's SoundPool and
 * MediaPlayer. Sound effects go through RecordingSoundPool, which logs each call into a shared
 * static list that the tests compare with expected traces. Music goes through MediaPlayer, whose
 * shadow state the tests read after music() fetches the player by reflection. start() runs before
 * each test: it restarts the program's static state with Host.start, pins the music stream at
 * volume 6 and resets the static fields of both shadows. Expected volumes are built from system,
 * so they follow whatever maximum the shadowed AudioManager reports.
 */
package LanbeVex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import stubs.Host;

/**
 * Both shadows replace the framework classes for every test in this class, so any SoundPool or
 * MediaPlayer the program creates uses them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SoundTest.RecordingSoundPool.class, SoundTest.CorruptMediaPlayer.class })
public class SoundTest {
	// The host's sound pool, which also records what is asked of it; each load is sample 1, 2, ...
	@Implements(SoundPool.class)
	public static class RecordingSoundPool extends ShadowSoundPool {
		/**
		 * Static, so every pool instance logs into this one list, in call order; start() clears it
		 * before each test.
		 */
		static final List<String> calls = new ArrayList<String>();
		/**
		 * Compared before it is decremented: with busy at 2, the first two plays return stream 0
		 * and the third returns a real stream, leaving busy at -1.
		 */
		static int busy; // plays answered with no stream
		/**
		 * Per pool instance, so a newly created pool numbers its samples from 1 again.
		 */
		private int samples;

		/**
		 * The file is ignored and loads are not logged, so a trace shows only what happens after
		 * loading.
		 */
		@Implementation protected int _load(FileDescriptor fd, long offset, long length, int priority) { return ++samples; }
		@Implementation @Override protected int _play(int sample, float left, float right, int priority, int loop, float rate, int player) {
			calls.add("play(" + sample + ", " + left + ", " + right + ", " + loop + ")");
			// A stream is 100 plus its sample, so sample 1 always plays on stream 101, the number
			// the expected traces use.
			return busy-- > 0 ? 0 : 100 + sample;
		}
		@Implementation protected void _setVolume(int stream, float left, float right) { calls.add("setVolume(" + stream + ", " + left + ", " + right + ")"); }
		@Implementation protected void setLoop(int stream, int loop) { calls.add("setLoop(" + stream + ", " + loop + ")"); }
		@Implementation protected void pause(int stream) { calls.add("pause(" + stream + ")"); }
		@Implementation protected void resume(int stream) { calls.add("resume(" + stream + ")"); }
		@Implementation protected void stop(int stream) { calls.add("stop(" + stream + ")"); }
		/**
		 * Always reports success, whatever sample is given.
		 */
		@Implementation protected boolean unload(int sample) { calls.add("unload(" + sample + ")"); return true; }
		@Implementation protected void autoPause() { calls.add("autoPause()"); }
		@Implementation protected void autoResume() { calls.add("autoResume()"); }
	}

	// The host's media player; while corrupt is set, prepare fails as it does for a file it cannot decode
	@Implements(MediaPlayer.class)
	public static class CorruptMediaPlayer extends ShadowMediaPlayer {
		static boolean corrupt;

		@Implementation @Override protected void prepare() {
			// The exception is raised before super.prepare, so the player never becomes prepared;
			// while corrupt is false this behaves as ShadowMediaPlayer.
			if (corrupt) CorruptMediaPlayer.<RuntimeException>fail(new IOException("corrupt"));
			super.prepare();
		}

		/**
		 * The explicit RuntimeException type argument lets the compiler accept throwing the
		 * checked IOException here; the cast is erased at run time, so the IOException itself
		 * reaches prepare's caller.
		 */
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> void fail(Throwable e) throws T { throw (T) e; }
	}

	// The music stream's volume as a fraction of its maximum: with a maximum of 15, 6/15 gives
	// 0.4.
	private float system;

	@Before
	public void start() throws Exception {
		// The lambda ignores its source, so every data source gets a duration of 1000 ms and no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		LanbeVexActivity activity = Host.start();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		system = 6f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// These clears come after Host.start, so anything the activity's startup did to the pool
		// is dropped from the trace.
		RecordingSoundPool.calls.clear();
		RecordingSoundPool.busy = 0;
		CorruptMediaPlayer.corrupt = false;
	}

	@SuppressWarnings("unchecked")
	private static MediaPlayer music(int id) {
		// An id that was never loaded as music gives null here, and reading its field then fails.
		Map<Integer, CSoundBGM> tracks = ReflectionHelpers.getStaticField(CSoundDeviceAOS.class, "m_mapBGM");
		return ReflectionHelpers.getField(tracks.get(id), "m_Media");
	}

	@Test
	public void soundEffectsPlayOnTheirStream() {
		int id = CSoundDeviceAOS.LoadSound("jump.wav");
		CSoundDeviceAOS.Play(id, 0);
		CSoundDeviceAOS.SetVol(id, 0.5f);
		CSoundDeviceAOS.SetLoop(id, 1);
		CSoundDeviceAOS.Pause(id);
		CSoundDeviceAOS.Resume(id);
		CSoundDeviceAOS.Stop(id);
		// For a sound effect the test expects GetPlaying to stay 1 after Stop.
		assertEquals(1, CSoundDeviceAOS.GetPlaying(id));
		CSoundDeviceAOS.UnloadSound(id);

		// SetLoop(id, 1) is expected to become SoundPool's -1, which loops forever, and SetVol
		// scales the system volume on both channels.
		assertEquals(Arrays.asList("play(1, " + system + ", " + system + ", 0)", "setVolume(101, " + system * 0.5f + ", " + system * 0.5f + ")",
				"setLoop(101, -1)", "pause(101)", "resume(101)", "stop(101)", "unload(1)"), RecordingSoundPool.calls);
	}

	@Test
	public void playRetriesUntilThePoolHandsOutAStreamAndLoops() {
		int id = CSoundDeviceAOS.LoadSound("jump.wav");
		// The first two plays get no stream, so Play must try three times before stop(101) can
		// follow.
		RecordingSoundPool.busy = 2;
		CSoundDeviceAOS.SetMasterVolume(0.5f);
		CSoundDeviceAOS.Play(id, 1);
		CSoundDeviceAOS.Stop(id);

		String play = "play(1, " + system * 0.5f + ", " + system * 0.5f + ", -1)";
		assertEquals(Arrays.asList(play, play, play, "stop(101)"), RecordingSoundPool.calls);
	}

	@Test
	public void filesThatFailToLoadOrPrepareStaySilentAndLog() {
		int missing = CSoundDeviceAOS.LoadSound("missing.wav");
		int music = CSoundDeviceAOS.LoadBGM("missing.wav");
		CSoundDeviceAOS.Play(missing, 0);
		CSoundDeviceAOS.Play(music, 1);

		// A failed LoadSound is expected to give -1, and playing it must not reach the pool.
		assertEquals(-1, missing);
		assertEquals(0, CSoundDeviceAOS.GetPlaying(music));
		// A music id passed to UnloadSound must not produce an unload on the pool.
		CSoundDeviceAOS.UnloadSound(music);
		assertTrue(RecordingSoundPool.calls.isEmpty());
		assertTrue(ShadowLog.getLogsForTag("SSprint").stream().anyMatch(log -> log.msg.equals("Failed to AOS::LoadSound")));
		assertTrue(ShadowLog.getLogsForTag("SSprint").stream().anyMatch(log -> log.msg.equals("Failed to AOS::LoadBGM")));

		int corrupt = CSoundDeviceAOS.LoadBGM("theme.wav");
		CorruptMediaPlayer.corrupt = true;
		CSoundDeviceAOS.Play(corrupt, 1);
		assertEquals(0, CSoundDeviceAOS.GetPlaying(corrupt));
		assertTrue(ShadowLog.getLogsForTag("SSprint").stream().anyMatch(log -> log.msg.equals("Failed to AOS::Play")));
		CorruptMediaPlayer.corrupt = false;
		// Once prepare succeeds, the same id plays, so one failed prepare does not disable the
		// track.
		CSoundDeviceAOS.Play(corrupt, 1);
		assertEquals(1, CSoundDeviceAOS.GetPlaying(corrupt));
	}

	@Test
	public void musicPlaysLoopingPausesResumesAndStops() {
		int effect = CSoundDeviceAOS.LoadSound("jump.wav");
		int id = CSoundDeviceAOS.LoadBGM("theme.wav");
		assertNotEquals(effect, id);

		CSoundDeviceAOS.Play(id, 1);
		assertTrue(music(id).isLooping());
		assertEquals(1, CSoundDeviceAOS.GetPlaying(id));
		CSoundDeviceAOS.Pause(id);
		assertEquals(0, CSoundDeviceAOS.GetPlaying(id));
		CSoundDeviceAOS.Resume(id);
		assertEquals(1, CSoundDeviceAOS.GetPlaying(id));
		CSoundDeviceAOS.Stop(id);
		// Resume after Stop is expected not to restart the track; only Play does, even with loop
		// 0.
		CSoundDeviceAOS.Resume(id);
		assertEquals(0, CSoundDeviceAOS.GetPlaying(id));
		CSoundDeviceAOS.Play(id, 0);
		assertEquals(1, CSoundDeviceAOS.GetPlaying(id));
	}

	@Test
	public void musicVolumeIsSystemTimesMasterTimesOwn() {
		int id = CSoundDeviceAOS.LoadBGM("theme.wav");
		CSoundDeviceAOS.SetVol(id, 0.5f);
		// Music volume multiplies system, master and track volume: 0.5 alone gives system*0.5, and
		// master 0.5 on top gives system*0.25. The tolerance allows for float rounding.
		assertEquals(system * 0.5f, shadowOf(music(id)).getLeftVolume(), 1e-6);

		CSoundDeviceAOS.SetMasterVolume(0.5f);
		assertEquals(system * 0.25f, shadowOf(music(id)).getLeftVolume(), 1e-6);
		assertEquals(system * 0.25f, shadowOf(music(id)).getRightVolume(), 1e-6);
	}

	@Test
	public void musicFromAnotherAppKeepsPlayFromStarting() throws Exception {
		// Set before a second Host.start, so the new activity sees music from another app already
		// active.
		shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
		Host.start();
		int id = CSoundDeviceAOS.LoadBGM("theme.wav");
		CSoundDeviceAOS.Play(id, 1);

		assertEquals(0, CSoundDeviceAOS.GetPlaying(id));
		assertTrue(music(id).isLooping());
	}

	@Test
	public void soundSessionHaltsResumesAndReassignsThePool() {
		int effect = CSoundDeviceAOS.LoadSound("jump.wav");
		int id = CSoundDeviceAOS.LoadBGM("theme.wav");
		CSoundDeviceAOS.Play(id, 1);

		CSoundDeviceAOS.HaltSoundSession();
		assertEquals(0, CSoundDeviceAOS.GetPlaying(id));
		CSoundDeviceAOS.ResumeSoundSession();
		assertEquals(1, CSoundDeviceAOS.GetPlaying(id));
		// The session halt and resume are expected to reach the pool only as autoPause and
		// autoResume.
		assertEquals(Arrays.asList("autoPause()", "autoResume()"), RecordingSoundPool.calls);

		RecordingSoundPool.calls.clear();
		CSoundDeviceAOS.ReassignmentSoundPool();
		CSoundDeviceAOS.Play(effect, 0);
		// After ReassignmentSoundPool, playing an effect loaded earlier must log nothing, while
		// the music keeps playing.
		assertTrue(RecordingSoundPool.calls.isEmpty());
		assertEquals(1, CSoundDeviceAOS.GetPlaying(id));
		assertTrue(CSoundDeviceAOS.LoadSound("jump.wav") > id);
	}
}
