/*
 * A GL surface view that draws through a NativeRenderer and sends every touch event to native code
 * instead of normal view handling.
 */
package com.cyrario.acousticguitar;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

final class ContentSurfaceView extends GLSurfaceView
{
        public ContentSurfaceView(ContentPackActivity initActivity)
        {
                super(initActivity);

                this.renderer = new NativeRenderer(initActivity);
                this.setRenderer(this.renderer);
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent event) {
                NativeRenderer.forwardTouchEvent(event);
               
                // throttle touch input
                try { 
                        // Blocks the UI thread for 16 ms per event, about one frame at 60 Hz;
                        // returning true marks every event as consumed.
                        Thread.sleep(16); 
                } catch (InterruptedException e) {}
                
                return true;
        }        

        NativeRenderer renderer;
}
