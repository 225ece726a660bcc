// The start: runs LanbeVexActivity under Robolectric, the host here, plays the GL thread for a few
// frames and prints the engine calls recorded. README: mvn -q test -Dtest=Start
package stubs;

import LanbeVex.pack.LanbeVexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		LanbeVexActivity activity = Host.start();
		Host.playGLThread(activity, 3);
		System.out.println("Engine calls:");
		for (String call : Engine.calls) {
			System.out.println("  " + call);
		}
	}
}
