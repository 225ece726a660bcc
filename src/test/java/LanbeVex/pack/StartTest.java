/*
 * Starts the activity and plays two GL frames, expecting the engine to see OnResume, Init with the
 * package path, OnResizeWindow with the view's size, and then one Update per frame.
 */
package LanbeVex.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Engine;
import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startDrivesTheEngineThroughTheRenderer() throws Exception {
		LanbeVexActivity activity = Host.start();
		assertTrue(Host.gameView(activity) instanceof CGLSurfaceView);

		// Robolectric runs no GL thread, so the renderer's callbacks are driven here.
		Host.playGLThread(activity, 2);

		assertEquals(Arrays.asList("OnResume()", "Init(" + activity.getPackageResourcePath() + ")",
				"OnResizeWindow(" + Host.gameView(activity).getWidth() + ", " + Host.gameView(activity).getHeight() + ")",
				"Update()", "Update()"), Engine.calls);
	}
}
