/*
 * A dialog click listener that finishes the activity it was built with, whichever button is
 * pressed, as used by the missing-storage dialog.
 */
package com.cyrario.acousticguitar;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
        FinishOnClickListener(ContentPackActivity callingActivity)
        {
                this.activity = callingActivity;
        }
        
        final ContentPackActivity activity;

        @Override
        public final void onClick(DialogInterface dialog, int which) {
                activity.finish();
        }
}
