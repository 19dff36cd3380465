/*
 * Reads the volume from the VoiceFeedbackObservable singleton each time, multiplies it by ten for
 * the string resource's argument and shows it as a short toast over the held activity.
 */
package com.dradatro.android.common.sound;

import android.app.Activity;
import android.widget.Toast;

import com.dradatro.android.common.viewmodel.VoiceFeedbackObservable;
import com.dradatro.android.pullup.lite.R;

/**
 * Shows the voice feedback volume after a volume key changed it.
 */
public class VolumeChangeHelper {
    private final Activity activity;

    public VolumeChangeHelper(Activity activity) {
        this.activity = activity;
    }

    public void onVolumeChanged() {
        Toast.makeText(activity, activity.getString(R.string.voice_feedback_volume, VoiceFeedbackObservable.getInstance().getVolume() * 10), Toast.LENGTH_SHORT).show();
    }
}
