/*
 * Feeds multitouch input from a GL surface to native code, and renders through a CGLRenderer built
 * with the same bridge. onTouchEvent decodes which pointer changed and sends down, up or cancel
 * for that pointer. On a move it sends one OnTouchMove for each active pointer. It then consumes
 * the event.
 */
package LanbeVex.pack;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class CGLSurfaceView extends GLSurfaceView {
	private CGLRenderer 		m_Renderer;
	private Context 			m_Context;
	private CNativeBridge 		m_NativeBridge;
	
	public CGLSurfaceView(Context context, CNativeBridge NativeBridge) {
		super(context);
		
		m_Context  		= context;
		m_NativeBridge 	= NativeBridge;
		m_Renderer 		= new CGLRenderer(context, m_NativeBridge);
		
		setRenderer(m_Renderer);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent Event) {
		int  nAction 	= Event.getAction();
		// Example: action 0x0105 gives (0x0105 & 0xff00) >> 8 = index 1, and 0x0105 & 0xff = 5
		// (ACTION_POINTER_DOWN), meaning the second finger went down.
		int  nPtrIndex 	= (nAction & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int  nId 		= Event.getPointerId( nPtrIndex );
		float x 		= Event.getX(nPtrIndex);
		float y 		= Event.getY(nPtrIndex);
		
		switch ( nAction & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				m_NativeBridge.OnTouchDown(nId, x, y);
				break;

			case MotionEvent.ACTION_MOVE:
				// One move event carries all pointers, so each is sent with its own id and
				// position rather than the decoded ones.
				int nPointCount = Event.getPointerCount();
				for(int p = 0; p < nPointCount; p++) {
					nId = Event.getPointerId(p);
					x = Event.getX(p);
					y = Event.getY(p);
					
					m_NativeBridge.OnTouchMove(nId, x, y);
				}
				
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				m_NativeBridge.OnTouchUp(nId, x, y);
				break;
					
	        case MotionEvent.ACTION_CANCEL:
				m_NativeBridge.OnTouchCancel(nId, x, y);
	            break;
		}
		
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
};
