/*
 * Bridges GLSurfaceView's render callbacks to NativeInterface. Native graphics are set up when a
 * new GL context appears, resized with the surface, and drawn each frame, and each frame's result
 * decides whether to close the activity or open a web page. A static helper turns touch-down
 * events into native TouchBegin calls.
 */
package com.cyrario.acousticguitar;

import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.ralsatia.contentextractor.NativeInterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class NativeRenderer implements GLSurfaceView.Renderer 
{
	private GL10 gl;
	
	public NativeRenderer(ContentPackActivity initActivity)
	{
		this.activity = initActivity;               
	}
	
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{	
		// only reinitialize native graphics when the GL context changes
		if (gl != this.gl) {
			this.gl = gl;                        
			NativeInterface.InitGraphics();
		}
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		NativeInterface.Resize(width, height);
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		// Result 1 finishes the activity and 2 opens the vendor page in a viewer app; other values
		// do nothing. This runs on the GL thread once per frame.
		int result = NativeInterface.Render();
                if (result == 1)
                {
                        this.activity.finish();
                }
                else if (result == 2)
                {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("http://www.contentvendor.example"));
                        this.activity.startActivity(i);
                }
	}
        
        public final static void forwardTouchEvent(final MotionEvent event)
        {
                 try {
                        // Only first and additional finger-down events are forwarded; moves and
                        // lifts are dropped, and any exception is ignored.
                        switch (event.getAction() & MotionEvent.ACTION_MASK)
                        {
                        case MotionEvent.ACTION_DOWN:
                                NativeInterface.TouchBegin(event.getPointerId(0), (int)event.getX(0), (int)event.getY(0));                        
                                break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                                // The high bits of the action hold the pointer index: action
                                // 0x0105 shifted right by 8 gives index 1.
                                final int index = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                                NativeInterface.TouchBegin(event.getPointerId(index), (int)event.getX(index), (int)event.getY(index));       
                                break;
                        }
                } catch (Exception e) {}
        }
        	
	public ContentPackActivity activity;
}
