/*
 * Runs a push-up recording screen where counted reps fill the current set, and a count event
 * between sets starts a five-second get-ready countdown that leads into the next set.
 * onCountValueChanged is the central state machine, moving between active set, pause and countdown
 * through setActive, countingDown and pauseSeconds. Sets and pauses are written through
 * recordStore as they end. finishSession totals and saves the session, flags a new record and
 * leaves for the next screen. A delayed handler message and the timers are cleared on back and in
 * onDestroy.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.contentProvider.ContentProviderManager;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PushUpRecordActivity extends BaseTrainingActivity {

    /**
     * True only during the get-ready countdown between a pause and the next set; while true,
     * counts are ignored and pausing is refused.
     */
    boolean countingDown = false;
    final SetDetectionHandler handler = new SetDetectionHandler(this);
    /**
     * Stays -1 until the first set of a session with reps is finished, so a session that never
     * sets it treats any positive session record as new.
     */
    private int bestRecord = -1;
    private TimerTask pauseTask;
    private Timer timer = new Timer();
    /**
     * Start of the current set, assigned only in startNextSet; the pause length saved in
     * onCountValueChanged is also measured from it.
     */
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flavor string resource decides orientation; any value other than "landscape" leaves
        // the default.
        if (getString(R.string.flavor_training_record_orientation).equals("landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ((FacConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter().trackScreen(this, "session_record");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance(this).onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending timer work and the delayed message 0 so nothing fires into a destroyed
        // activity.
        if (this.pauseTask != null) {
            this.pauseTask.cancel();
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
        }
        if (this.handler != null) {
            this.handler.removeMessages(0);
        }
    }

    @Override
    protected final void resetSetViews() {
        super.resetSetViews();
        this.doneButton.setCurrentText(getString(R.string.i_am_done).toUpperCase());
        this.overallLabelView.setText(getString(R.string.overall).toUpperCase());
        this.counterView.setText("0");
        this.scrollOffset = 0;
        // Each reset inflates a fresh set cell and appends it, so earlier set cells stay in
        // setsContainer; -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
        this.currentSetView = (TextView) this.layoutInflater.inflate(R.layout.push_up_set_item, null, false);
        this.setsContainer.addView(this.currentSetView, new LinearLayout.LayoutParams(-2, -1));
        this.currentSetView.setText("0");
        this.tapToContinueView.setText(getString(R.string.tap_to_continue).toString().toUpperCase());
    }

    @Override
    protected final View createContentView() {
        // Inflated once and cached, so repeated calls return the same view.
        if (this.contentView == null) {
            this.contentView = getLayoutInflater().inflate(R.layout.activity_push_up, null, false);
        }
        return this.contentView;
    }

    @Override
    protected final boolean onCountValueChanged(int type) {
        // Locked on the activity, as are onBackPressed and the countdown state it shares with it.
        synchronized (this) {
            Logger.forTag("pushup").debug("onCountValueChanged, type: " + type);
            if (this.finished) {
                return true;
            }
            if (this.setActive || this.countingDown) {
                // Branches in order: reps during an active set, counts ignored while the countdown
                // still has more than one second, the countdown's end, and finally starting the
                // countdown from a pause.
                if (this.pauseSeconds > 1 || this.setActive) {
                    if (!this.countingDown) {
                        // The base class may consume the count itself; then no view or timer is
                        // touched here.
                        if (super.onCountValueChanged(type)) {
                            Logger.forTag("pushup").info("onCountValueChanged consumed");
                            return true;
                        }
                        this.currentSetView.setText(String.valueOf(this.repCount));
                        this.currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
                        this.currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);
                        Logger.forTag("pushup").warning("onCountValueChanged send message to handler");
                        // Restarting the 7000 ms message on every rep means it fires only after
                        // seven seconds without a new count.
                        this.handler.removeMessages(0);
                        this.handler.sendEmptyMessageDelayed(0, 7000);
                        // Shows the running total including the unsaved reps of this set, e.g. 30
                        // earlier plus 12 now shows 42.
                        this.totalPushUpsView.setText(String.valueOf(this.totalPushUps + this.repCount));
                    } else {
                        Logger.forTag("pushup").warning("onCountValueChanged isCountdown");
                    }
                    return true;
                }
                // Reached only with no active set, the countdown running and pauseSeconds at 1 or
                // less, which closes the pause and opens the next set.
                this.countingDown = false;
                Logger.forTag("pushup").info("onCountValueChanged: finishPause, currentPause: " + this.pauseSeconds + ", currentlyActiveIsSet: " + this.setActive);
                stopSetTimer();
                resetPauseCountdown();
                long now = System.currentTimeMillis();
                // Example: startTime 10,000 ms and now 73,500 ms give 63 seconds saved and 63,500
                // ms added to trainingMillis.
                int pauseSecondsTaken = (int) ((now - this.startTime) / 1000);
                this.trainingMillis += (int) (now - this.startTime);
                this.recordStore.saveSet(SessionManager.getInstance().session.getInternalSessionId(), this.setIndex, SetType.PAUSE, pauseSecondsTaken, this.startTime, now);
                startNextSet();
                return true;
            }
            // Counts outside both a set and the countdown start a fresh 5-second countdown;
            // countdownTask then ticks every second after a one-second delay.
            this.countingDown = true;
            this.pauseSeconds = 5;
            this.counterView.setText(formatCount(this.pauseSeconds));
            this.tapToContinueView.setVisibility(View.GONE);
            EventBus.getDefault().post(new GetReadyEvent());
            Logger.forTag("pushup").info("onCountValueChanged, schedulePauseTimer");
            this.countdownTimer.scheduleAtFixedRate(this.countdownTask, 1000, 1000);
            this.pauseTask.cancel();
            this.countdownView.setVisibility(View.GONE);
            return true;
        }
    }

    private void startNextSet() {
        this.currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
        this.currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);
        if (this.pauseArrow != null) {
            this.pauseArrow.setImageResource(R.drawable.arrow_pause);
        }
        this.counterView.setTextAppearance(getApplicationContext(), R.style.push_up_counter_text);
        this.counterView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChaletComprime-CologneEight.otf"));
        this.unitsLabelView.setVisibility(View.VISIBLE);
        this.unitsLabelView.setText(getResources().getQuantityString(((FacConfiguration) ProjectConfiguration.getInstance()).getPluralsSportTypeStringId(), 0).toUpperCase());
        this.tapToContinueView.setVisibility(View.GONE);
        this.pauseInfoView.setVisibility(View.VISIBLE);
        this.overallBestView.setText(String.valueOf(this.overallBest));
        // The total label appears only from the second set on, since setIndex is still the
        // previous count here.
        if (this.setIndex > 0) {
            this.totalLabelView.setVisibility(View.VISIBLE);
            this.totalPushUpsView.setText(String.valueOf(this.totalPushUps));
        }
        // The first set also stamps the session's start before setIndex becomes 1.
        if (this.setIndex == 0) {
            this.firstSetStartMillis = System.currentTimeMillis();
        }
        this.setIndex++;
        this.setActive = true;
        this.repCount = 0;
        this.counterView.setText(String.valueOf(this.repCount));
        this.startTime = System.currentTimeMillis();
        // The shared TrainingState is created on first use and reset so the new set starts
        // counting with no previous count time.
        if (TrainingState.instance == null) {
            TrainingState.instance = new TrainingState();
        }
        TrainingState trainingState = TrainingState.instance;
        trainingState.running = true;
        trainingState.counting = true;
        trainingState.lastCountTime = -1L;
    }

    private void finishPushUps(boolean force) {
        Logger.forTag("pushup").info("finishPushUps: recordTrialEnd: " + force);
        long now = System.currentTimeMillis();
        stopSetTimer();
        // The set's reps join the total before the record checks, so a set of zero leaves a zero
        // total skipped entirely.
        this.totalPushUps += this.repCount;
        if (this.totalPushUps > 0) {
            // bestRecord is read only while the first set is finished, before this session's reps
            // can raise the stored record.
            if (this.setIndex == 1) {
                this.bestRecord = Math.max(this.recordStore.getLocalRecord(), ContentProviderManager.getInstance(this).getGamificationRecord(((FacConfiguration) ProjectConfiguration.getInstance()).getGamificationAppBranch()));
                postEvent(TrainingEventType.RECORD, 0);
            }
            // When not forced, the set end is moved 7000 ms back, the same idle delay used for the
            // handler message.
            this.recordStore.saveSet(SessionManager.getInstance().session.getInternalSessionId(), this.setIndex, SetType.SET, this.repCount, this.startTime, force ? System.currentTimeMillis() : System.currentTimeMillis() - 7000);
            Session session = SessionManager.getInstance().session;
            // Calories are reps times the configured factor plus 0.06 × weight × training minutes,
            // each rounded: 40 reps at 0.5 and 80 kg over 300,000 ms give 20 + 24 = 44.
            session.setCalories(Math.round(((float) this.totalPushUps) * ((FacConfiguration) ProjectConfiguration.getInstance()).getCaloriesComputationFactor()) + Math.round(0.06f * Preferences.getInstance().weight.get().floatValue() * (((float) this.trainingMillis) / 60000.0f)));
            session.setPushupsSum(this.totalPushUps);
            // Stores sessionRecord as it stands before this set is compared with it below.
            session.setPushupsRecord(this.sessionRecord);
            session.setEndTime(now);
            int a = this.recordStore.getLocalRecord();
            int b = ContentProviderManager.getInstance(this).getGamificationRecord(((FacConfiguration) ProjectConfiguration.getInstance()).getGamificationAppBranch());
            int max = Math.max(a, b);
            // overallBest becomes the larger of this set and the stored records.
            if (this.repCount > max) {
                this.overallBest = this.repCount;
            } else {
                this.overallBest = max;
            }
            if (this.repCount > this.sessionRecord) {
                this.sessionRecord = this.repCount;
            }
        }
    }

    public void onDoneClick(View view) {
        onBackPressed();
    }

    @Override
    public synchronized void onBackPressed() {
        // The pending idle message is dropped first so it cannot act while leaving or while the
        // dialog is open.
        this.handler.removeMessages(0);
        // Trial mode leaves at once without a dialog and reopens MainActivity with interstitial
        // ads suppressed.
        if (this.trialMode) {
            this.trialTimer.cancel();
            this.trialTask.cancel();
            this.trialRunning = false;
            this.trialMode = false;
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("preventInterstitialAd", true);
            TaskStackBuilder.create(getApplicationContext()).addNextIntent(intent).startActivities();
            finish();
        } else {
            // A running countdown is stopped before asking, since the dialog interrupts the flow.
            if (this.countingDown) {
                cancelCountdown();
            }
            Dialog dialog = DialogFactory.create(this, R.string.dialog_stop_training, R.string.dialog_stop_training_message, R.string.ok, new ConfirmListener(this), R.string.cancel, new CancelListener(this));
            // The dialog is shown only while the activity is still alive.
            if (dialog != null && !isFinishing()) {
                dialog.show();
            }
        }
    }

    public final void finishSession() {
        this.handler.removeMessages(0);
        // An unfinished set is closed with its end at the current time rather than backdated.
        if (this.setActive) {
            finishPushUps(true);
        }
        boolean saved = false;
        // Sessions with no reps are neither saved nor shown as results; they return to
        // MainActivity instead.
        if (this.totalPushUps != 0) {
            long now = System.currentTimeMillis();
            // Same calorie formula as finishPushUps, now using the final totals.
            int calories = Math.round(((float) this.totalPushUps) * ((FacConfiguration) ProjectConfiguration.getInstance()).getCaloriesComputationFactor()) + Math.round(0.06f * Preferences.getInstance().weight.get().floatValue() * (((float) this.trainingMillis) / 60000.0f));
            this.recordStore.saveSession(SessionManager.getInstance().session.getInternalSessionId(), this.totalPushUps, this.sessionRecord, calories, now, false);
            SessionSaver.save(this, SessionManager.getInstance().session);
            DradatroPushUpAppWidgetProvider.update(getApplicationContext());
            saved = true;
        }
        boolean newRecord2 = false;
        if (this.sessionRecord > 0 && this.bestRecord < this.sessionRecord) {
            newRecord2 = true;
        }
        if (newRecord2) {
            SessionManager.getInstance().newRecord = true;
        }
        if (saved) {
            startActivity(IntentFactory.createIntent(this));
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("preventInterstitialAd", true);
            TaskStackBuilder.create(getApplicationContext()).addNextIntent(intent).startActivities();
        }
        finish();
    }

    @Override
    protected final boolean isPauseAllowed() {
        // Pausing is allowed only while no get-ready countdown runs.
        return !this.countingDown;
    }

    @Override
    protected final boolean isSetActive() {
        return this.setActive;
    }

    @Override
    protected final void onStopRequested() {
        // A stop request is handled as a count event, so onCountValueChanged decides whether it
        // ends a set, the countdown or starts one.
        onCountValueChanged(1);
    }

    @Override
    protected final void onSessionStarted() {
        super.onSessionStarted();
        // The first set starts right away, before the record announcement.
        startNextSet();
        // The beat-record announcement is posted only when a stored local or gamification record
        // above zero exists.
        if (Math.max(RecordStore.getInstance(this).getLocalRecord(), ContentProviderManager.getInstance(this).getGamificationRecord(((FacConfiguration) ProjectConfiguration.getInstance()).getGamificationAppBranch())) > 0) {
            EventBus.getDefault().post(new BeatRecordSpeakEvent(this.overallBest));
        }
    }
}
