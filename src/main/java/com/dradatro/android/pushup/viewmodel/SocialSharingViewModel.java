/*
 * Drives the result screen after a training session. setSession stores the session and fills the
 * bound texts. initUI rebinds the activity and fires the voice event. The upload command either
 * starts login or posts the session to the server. setSession must run before initUI and before
 * the upload command is used, because both read the stored record flag or session.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.logging.Log2;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.MotivationEvent;
import com.dradatro.android.pushup.model.TrainingSession;
import com.dradatro.android.webservice.ServerClient;
import com.dradatro.android.webservice.WebserviceRequest;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import gueei.binding.Command;
import gueei.binding.Observable;

/**
 * The result screen's model: the session shown, its upload to the web service (a user who is not
 * logged in is sent to log in first, request code 9), and the voice's word on it.
 */
public class SocialSharingViewModel {
    /**
     * Replaced by initUI, so later texts and login intents use the current activity.
     */
    Activity activity;
    private TrainingSession session;
    /**
     * Chooses in initUI between the record congratulation and the motivation event.
     */
    private boolean newRecord;

    public final Observable<String> repetitionsText = new Observable<String>(String.class, "");
    public final Observable<String> durationText = new Observable<String>(String.class, "");
    public final Observable<Boolean> uploadVisible = new Observable<Boolean>(Boolean.class, Boolean.TRUE);

    /**
     * Bound to the upload button; the work is done in upload().
     */
    public final Command commandRtUpload = new Command() {
        @Override
        public void Invoke(View view, Object... args) {
            upload();
        }
    };

    public SocialSharingViewModel(Activity activity) {
        this.activity = activity;
    }

    public void setSession(TrainingSession session, boolean newRecord) {
        this.session = session;
        this.newRecord = newRecord;
        // The texts are rebuilt from the session on each call. The duration is the millisecond
        // difference cut to whole seconds, so start 0 and end 95000 give 95, shown as 01:35.
        this.repetitionsText.set(this.activity.getString(R.string.social_sharing_repetitions, session.getRepetitions()));
        this.durationText.set(this.activity.getString(R.string.social_sharing_duration,
                DateUtils.formatElapsedTime((session.getEndTime() - session.getStartTime()) / 1000L)));
        // Each new session shows the upload button again, even if an earlier upload had hidden it.
        this.uploadVisible.set(Boolean.TRUE);
    }

    /**
     * The voice congratulates on a new record, or else speaks the motivation the session drew.
     */
    public void initUI(Activity activity) {
        this.activity = activity;
        if (this.newRecord) {
            EventManager.getInstance().fire(new CongratulationsRecordSpeakEvent());
        } else {
            // The motivation number comes from the shared MainViewModel, so it must already have
            // been set for this session.
            EventManager.getInstance().fire(new MotivationEvent(PushUpViewModel.getInstance().getMainViewModel().motivationNumber.get().intValue()));
        }
    }

    /**
     * Only logs the result code; no state changes.
     */
    public void onActivityResultGplus(int resultCode) {
        Log2.d("SocialSharingViewModel", "Google+ share finished with result " + resultCode);
    }

    private void upload() {
        if (!PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) {
            // Returns without uploading, so an upload after login needs another call to this
            // method.
            this.activity.startActivityForResult(new Intent(this.activity, LoginSelectionActivity.class), 9);
            return;
        }
        // The start time is sent as the session stores it, in milliseconds, and the best set is
        // sent as maxRepetitions.
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("timestamp", Long.valueOf(this.session.getStartTime()));
        body.put("repetitions", Integer.valueOf(this.session.getRepetitions()));
        body.put("maxRepetitions", Integer.valueOf(this.session.getBestSet()));
        ServerClient.uploadSession(new WebserviceRequest<Map<String, Object>, JSONObject>(body, JSONObject.class), new NetworkListener() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                // ServerClient calls this on the main thread. Hiding the button stops the same
                // session from being sent again from this screen.
                uploadVisible.set(Boolean.FALSE);
            }

            @Override
            public void onError(int statusCode, Exception exception, String message) {
                // A failure is only logged, and the button stays visible so the user can try
                // again.
                Log2.w("SocialSharingViewModel", "Session upload failed: " + statusCode + " " + message);
            }
        });
    }
}
