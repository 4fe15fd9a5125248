/*
 * Robolectric tests for ContentPackActivity, its full-screen ContentSurfaceView and the view's
 * renderer. The draw helper creates the activity with storage mounted, feeds the renderer one 800
 * x 480 surface, optionally dispatches a touch, and then draws frames. The tests check four
 * things: the startup state, the no-SD-card dialog, the copying of APK asset entries into the
 * external storage root, and which touches on the two on-screen buttons finish the activity or
 * open the vendor page.
 */
package com.cyrario.acousticguitar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContentPackActivityTest
{
        /**
         * Starts the activity with storage mounted and plays the GL thread on an 800 x 480 surface:
         * dispatches the event, if any, then draws the frames.
         */
        private ContentPackActivity draw(MotionEvent event, int frames)
        {
                // This is set before setup() because noSdCardDialogExits creates the activity
                // without it and expects the no-SD-card dialog instead of the surface.
                ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
                ContentPackActivity activity = Robolectric.buildActivity(ContentPackActivity.class).setup().get();
                ContentSurfaceView view = (ContentSurfaceView) shadowOf(activity).getContentView();
                // The renderer callbacks are called directly, in the order a surface would call
                // them: created, then sized, then drawn. The 800 x 480 size fixes the coordinates
                // that the button tests touch.
                view.renderer.onSurfaceCreated(null, null);
                view.renderer.onSurfaceChanged(null, 800, 480);
                // The event goes in before any frame is drawn, so even a single frame follows it.
                if (event != null) view.dispatchTouchEvent(event);
                for (int i = 0; i < frames; i++) view.renderer.onDrawFrame(null);
                return activity;
        }

        private static MotionEvent touch(int action, float x, float y)
        {
                // This builds a single-pointer event for pointer id 0, with zero down and event
                // times and no meta state.
                return MotionEvent.obtain(0, 0, action, x, y, 0);
        }

        @Test
        public void startsWithSurfaceViewAndNoDialog()
        {
                ContentPackActivity activity = draw(null, 0);
                assertTrue(shadowOf(activity).getContentView() instanceof ContentSurfaceView);
                assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }

        @Test
        public void noSdCardDialogExits()
        {
                ContentPackActivity activity = Robolectric.buildActivity(ContentPackActivity.class).setup().get();
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(activity.getString(R.string.nosdcard), shadowOf(dialog).getTitle().toString());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                assertTrue(activity.isFinishing());
        }

        @Test
        public void copiesAssetsToStorageRoot() throws Exception
        {
                // The fake APK holds one entry outside assets/ and two inside it, one of them
                // nested. Each entry's bytes are its own name, so the checks can tell which entry
                // landed in which file.
                File apk = File.createTempFile("pack", ".apk");
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                        for (String name : new String[] { "classes.dex", "assets/a.txt", "assets/sub/b.bin" }) {
                                zip.putNextEntry(new ZipEntry(name));
                                zip.write(name.getBytes());
                        }
                }
                // Pointing the package's sourceDir at the temp zip makes the activity read it as
                // its own APK.
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                        .getInternalMutablePackageInfo("com.cyrario.acousticguitar").applicationInfo.sourceDir = apk.getPath();
                draw(null, 3);
                File root = Environment.getExternalStorageDirectory();
                // The assets/ prefix is dropped and the sub/ folder is kept under the storage
                // root.
                assertEquals("assets/a.txt", new String(Files.readAllBytes(new File(root, "a.txt").toPath())));
                assertEquals("assets/sub/b.bin", new String(Files.readAllBytes(new File(root, "sub/b.bin").toPath())));
                // Entries outside assets/ are not copied.
                assertFalse(new File(root, "classes.dex").exists());
        }

        @Test
        public void exitButtonFinishes()
        {
                // On the 800 x 480 surface, (650, 100) lies on the exit button.
                assertTrue(draw(touch(MotionEvent.ACTION_DOWN, 650, 100), 1).isFinishing());
        }

        @Test
        public void webpageButtonOpensVendorPage()
        {
                // (200, 100) lies on the webpage button. It starts a view intent and leaves the
                // activity running.
                ContentPackActivity activity = draw(touch(MotionEvent.ACTION_DOWN, 200, 100), 1);
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals("http://www.contentvendor.example", intent.getDataString());
                assertFalse(activity.isFinishing());
        }

        @Test
        public void onlyDownsOnAButtonCount()
        {
                // Lifting a finger on the exit button does not count.
                assertFalse(draw(touch(MotionEvent.ACTION_UP, 650, 100), 1).isFinishing());
                // x = 500 falls on neither button.
                assertFalse(draw(touch(MotionEvent.ACTION_DOWN, 500, 100), 1).isFinishing());

                MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
                ids[1].id = 1;
                MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
                at[1].x = 650;
                at[1].y = 100;
                // The pointer index is packed above the action bits: ACTION_POINTER_DOWN (5) | (1
                // << 8) gives 261, meaning pointer index 1 went down.
                int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                // The event has two pointers. Pointer 0 stays at (0, 0), and the second finger
                // lands on the exit button. Its pointer-down counts like a first-finger down.
                assertTrue(draw(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0), 1).isFinishing());
        }
}
