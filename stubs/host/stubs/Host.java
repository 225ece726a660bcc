// The host's part, which Android plays on a device: each start is a new process (the program
// ends its process when its activity goes), the Play Store's billing service is there to bind,
// and a GL thread calls the renderer. Robolectric runs no GL thread, so playGLThread does.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import LanbeVex.pack.LanbeVexActivity;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class Host {
	public static PlayStore playStore;

	public static LanbeVexActivity start() throws Exception {
		newProcess();
		Engine.calls.clear();
		playStore = PlayStore.bind(RuntimeEnvironment.getApplication());
		LanbeVexActivity activity = Robolectric.buildActivity(LanbeVexActivity.class).setup().get();
		idle();
		return activity;
	}

	// Runs what is posted to the main thread.
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static GLSurfaceView gameView(LanbeVexActivity activity) {
		return (GLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static void playGLThread(LanbeVexActivity activity, int frames) {
		GLSurfaceView view = gameView(activity);
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "m_Renderer");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		for (int i = 0; i < frames; i++) {
			renderer.onDrawFrame(null);
		}
	}

	// The program's static state starts over, as in a new process.
	private static void newProcess() throws Exception {
		File dir = new File(LanbeVexActivity.class.getResource("LanbeVexActivity.class").toURI()).getParentFile();
		for (String file : dir.list()) {
			Class<?> c = Class.forName("LanbeVex.pack." + file.replace(".class", ""));
			if (c.isEnum() || c.isInterface()) continue;
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, field.getType().isPrimitive() ? ReflectionHelpers.defaultValueForType(field.getType().getName()) : null);
				}
			}
			for (Method initializer : c.getDeclaredMethods()) {
				if (initializer.getName().equals("__staticInitializer__")) {
					initializer.setAccessible(true);
					initializer.invoke(null);
				}
			}
		}
	}
}
