/*
 * Sets up a full-screen activity whose whole display is drawn by native code. It hands the native
 * side the APK path and an external-storage root path, and warns when storage is not mounted. It
 * then installs the GL surface view and passes the color and rectangles of the progress bar and
 * two buttons.
 */
package com.cyrario.acousticguitar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;

import com.ralsatia.contentextractor.NativeInterface;

public class ContentPackActivity extends Activity
{
        static {
                // Runs when the class is first initialized, so the native library is loaded before
                // onCreate makes any NativeInterface call.
                System.loadLibrary("contentpackcopier");
        }
        
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{   
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                
                PackageManager manager = getPackageManager();
                ApplicationInfo applicationInfo = null;
                try {
                        // Looks up this app's own installed package, whose sourceDir is the path
                        // of its APK; if the package is not found, startup ends with an exception.
                        applicationInfo = manager.getApplicationInfo("com.cyrario.acousticguitar", 0);
                } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        throw new RuntimeException("Unable to locate package, aborting...");
                }
                NativeInterface.SetAPKPath(applicationInfo.sourceDir);
                NativeInterface.SetRootPath(Environment.getExternalStorageDirectory().getPath() + "/");
                
                // When storage is not mounted, a dialog offers Exit, which finishes the activity;
                // the rest of onCreate still runs meanwhile.
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.nosdcard)
                        .setPositiveButton(R.string.exit, new FinishOnClickListener(this))
                        .show();
                }
               

		// create the native-rendered surface view
		super.onCreate(savedInstanceState);
                this.surfaceView = new ContentSurfaceView(this);
		setContentView(this.surfaceView);

                NativeInterface.SetProgressBarColor( 0xFF, 0, 0xFF);
                // The bar spans the two buttons' outer edges, below them.
                NativeInterface.SetProgressBarCoordinates( 88, 255, 728, 287);
                NativeInterface.SetExitButtonCoordinates( 606, 347, 728, 421);
                NativeInterface.SetWebpageCoordinates( 88, 347, 438, 424);
	}
        
	private GLSurfaceView surfaceView;
}
