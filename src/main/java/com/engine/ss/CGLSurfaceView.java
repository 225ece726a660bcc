/*
 * Hosts the OpenGL surface with a CGLRenderer built from the same bridge, and turns Android touch
 * events into CNativeBridge's static touch calls.
 */
package com.engine.ss;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class CGLSurfaceView extends GLSurfaceView
{
    private CGLRenderer m_Renderer;
    private Context     m_Context;
    private CNativeBridge  m_NativeBridge;
    public CGLSurfaceView(Context context, CNativeBridge bridge){
        super(context);
        m_Context = context;
        m_NativeBridge = bridge;
        m_Renderer = new CGLRenderer(context, bridge);
        setRenderer(m_Renderer);
    }

    public boolean onTouchEvent(MotionEvent e){
        int action = e.getAction();
        // Extracts the pointer index from the action bits: for action 0x0106, (0x0106 & 0xFF00) >>
        // 8 gives index 1, and 0x0106 & 0xFF gives ACTION_POINTER_UP.
        int nPoint = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        int nId = e.getPointerId(nPoint);

        float x = e.getX(nPoint);
        float y = e.getY(nPoint);
        switch(action & MotionEvent.ACTION_MASK){
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            CNativeBridge.OnTouchDown(nId, x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            {
                // A move event carries every active pointer, so each one is reported under its own
                // id, not only the indexed pointer.
                int nCnt = e.getPointerCount();
                for (int i = 0; i < nCnt; i++){
                    nId = e.getPointerId(i);
                    x = e.getX(i);
                    y = e.getY(i);
                    CNativeBridge.OnTouchMove(nId, x, y);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            CNativeBridge.OnTouchUp(nId, x, y);
            break;
        case MotionEvent.ACTION_CANCEL:
            CNativeBridge.OnTouchCancel(nId, x, y);
            break;
        case MotionEvent.ACTION_OUTSIDE:
            break;
        }
        
        // Returning true for every action, including outside touches, keeps the later events of
        // the gesture coming to this view.
        return true;
    }
}
