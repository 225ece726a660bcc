package LanbeVex.pack;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs on the GL thread and drives the engine: Init with the package path (where it reads its
 * assets), then a resize for every surface change and an Update for every frame.
 */
class CGLRenderer implements GLSurfaceView.Renderer {
	private Context 			m_Context;
	private CNativeBridge 		m_NativeBridge;

	public CGLRenderer(Context context, CNativeBridge NativeBridge) {
		m_Context 		= context;
		m_NativeBridge 	= NativeBridge;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		m_NativeBridge.Init(m_Context.getPackageResourcePath());
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int nWidth, int nHeight) {
		m_NativeBridge.OnResizeWindow(nWidth, nHeight);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		m_NativeBridge.Update();
	}
};
