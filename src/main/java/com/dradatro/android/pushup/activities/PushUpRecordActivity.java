/*
 * Runs an open-ended record attempt. Each counted rep refreshes the current set, and a 7-second
 * gap with no rep closes the set and opens a pause. A later tap ends the pause through a 5-step
 * get-ready countdown, and then a new set begins. Sets and pauses are numbered in one sequence and
 * each is written to the database as it closes; the session row is created when the first set with
 * reps is saved. The fields setActive, countdownActive, setNumber and setStartTime carry state
 * between the tap handler, the static helpers and the finish paths, and finishTraining totals the
 * session and picks the next screen.
 */
package com.dradatro.android.pushup.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.ads.AdBanner;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.logging.Log2;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.data.SetType;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.tracking.Analytics;
import com.dradatro.android.pushup.util.ExerciseHelper;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

import java.util.Timer;
import java.util.TimerTask;

public class PushUpRecordActivity extends PushUpActivity {
    /**
     * Best stored record, read just before the session row is created; it stays -1 until the first
     * set with reps is saved, and finishTraining compares bestCount against it.
     */
    private int previousBestRecord = -1;
    /**
     * One Timer for the activity's whole life; onDestroy cancels it, after which it can take no
     * new tasks.
     */
    Timer pauseTimer = new Timer();
    private AdBanner adBanner;
    /**
     * True from the tap that starts the get-ready countdown until that countdown ends; while it is
     * true, isCountingEnabled reports false.
     */
    boolean countdownActive;
    /**
     * Carries message 0, which is posted again with a 7000 ms delay on every counted rep, so it
     * only arrives after 7 seconds without a rep.
     */
    final PauseHandler autoFinishHandler = new PauseHandler(this);
    TimerTask pauseTask;
    /**
     * Start of the current set or pause, in epoch milliseconds; it is used as saveSet's start time
     * and to measure pause length.
     */
    long setStartTime;

    // Closes the running set after the idle delay; its end time is backdated by that delay.
    static void finishSetAfterIdle(PushUpRecordActivity activity) {
        activity.finishPushUps(false);
    }

    // Adds a pause and a new empty set to the set row and starts the pause timer.
    static void startPause(PushUpRecordActivity activity) {
        // The arrow and the new set view are appended after the finished set, so the row reads
        // set, arrow, set.
        activity.pauseArrow = activity.createArrowIcon();
        activity.currentSetView = (TextView) activity.inflater.inflate(R.layout.push_up_set_item, null, false);
        activity.setsContainer.addView(activity.pauseArrow);
        activity.setsContainer.addView(activity.currentSetView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.currentSetView.setText("0");
        activity.pauseArrow.setImageResource(R.drawable.arrow_pause_active);
        activity.counterView.setTextAppearance(activity.getApplicationContext(), R.style.push_up_counter_pause_text);
        activity.counterView.setTypeface(ExerciseHelper.getTypeface(activity));
        activity.pauseCounterView.setVisibility(View.GONE);
        activity.subtextView.setVisibility(View.VISIBLE);
        activity.subtextView.setText(activity.getString(R.string.tap_to_continue).toString().toUpperCase());
        activity.labelView.setVisibility(View.GONE);
        activity.restView.setVisibility(View.VISIBLE);
        // Scrolling by the view's width moves the row toward its end so the new set stays in view.
        activity.scrollView.scrollTo(activity.scrollView.getWidth(), 0);
        // Each pause adds two views, an arrow and a set, so adding 2 keeps setViewIndex on the
        // newest set view.
        activity.setViewIndex += 2;
        activity.animateCounter(activity.currentCount, 0, R.string.pause, 300, false);
        EventManager.getInstance().fire(new RestNowSpeakEvent());
        // The pause takes its own number: after set 1 the pause is 2, and resumeSet then makes the
        // next set 3.
        activity.setNumber++;
        activity.setActive = false;
        // Backdated by the same 7000 ms idle wait that finishPushUps(false) takes off the set's
        // end, so the pause starts where the set ended rather than when the idle timer fired.
        activity.setStartTime = System.currentTimeMillis() - 7000L;
        activity.pauseTask = new PauseTimerTask(activity);
        // Runs with no initial delay and then every 1000 ms, until a tap cancels the task at the
        // start of the countdown.
        activity.pauseTimer.scheduleAtFixedRate(activity.pauseTask, 0L, 1000L);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
        FacebookHelper.handleResume(this);
    }

    @Override
    protected final void initViews() {
        // The ad banner is created from rootView before the superclass builds the rest of the
        // views.
        this.adBanner = ExerciseHelper.createAdBanner(this.rootView, this);
        super.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adBanner != null) {
            this.adBanner.destroy();
        }
        // The pause task is cancelled before the Timer, and purge then drops cancelled tasks from
        // the Timer's queue.
        if (this.pauseTask != null) {
            this.pauseTask.cancel();
        }
        if (this.pauseTimer != null) {
            this.pauseTimer.cancel();
            this.pauseTimer.purge();
        }
    }

    @Override
    protected final void resetViews() {
        super.resetViews();
        this.titleSwitcher.setCurrentText(getString(R.string.i_am_done).toUpperCase());
        this.counterView.setText("0");
        this.setViewIndex = 0;
        // Only the first, empty set view is added here; later ones come from startPause, so
        // setViewIndex 0 points at this one.
        this.currentSetView = (TextView) this.inflater.inflate(R.layout.push_up_set_item, null, false);
        this.setsContainer.addView(this.currentSetView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.currentSetView.setText("0");
        this.subtextView.setText(getString(R.string.tap_to_continue).toString().toUpperCase());
    }

    @Override
    protected final View createView() {
        // The view is inflated and bound once; later calls return the same view.
        if (this.rootView == null) {
            this.rootView = Binder.bindView(this, Binder.inflateView(this, R.layout.activity_push_up, null, false), PushUpViewModel.getInstance().getMainViewModel());
        }
        return this.rootView;
    }

    /**
     * Reads a tap from the two flags. With neither a set nor a countdown running, it starts the
     * countdown. With the countdown at 1 or less and no set active, it ends the pause. During the
     * countdown it ignores the tap. Otherwise the superclass may consume it, or else it counts as
     * a rep that updates the set view and re-arms the idle timer. It returns true in every case
     * and does nothing once the session is finished.
     */
    @Override
    protected final synchronized boolean onCountValueChanged(int type) {
        Log2.d("pushup", "onCountValueChanged, type: " + type);
        if (!isSessionFinished()) {
            if (this.setActive || this.countdownActive) {
                // A countdown at 1 or below with no set active means the countdown is over, so the
                // pause is closed here.
                if (this.countdownValue <= 1 && !this.setActive) {
                    this.countdownActive = false;
                    Log2.i("pushup", "onCountValueChanged: finishPause, currentPause: " + this.countdownValue + ", currentlyActiveIsSet: " + this.setActive);
                    stopTimers();
                    hidePauseViews();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Pause length is kept twice: whole seconds for the PAUSE row and milliseconds
                    // in pauseTotal. A pause from 10000 to 23500 ms stores 13 and adds 13500.
                    int pauseSeconds = (int) ((currentTimeMillis - this.setStartTime) / 1000);
                    this.pauseTotal += (int) (currentTimeMillis - this.setStartTime);
                    // The pause row joins the session created with the first set, under the number
                    // startPause gave this pause.
                    this.database.saveSet(this.viewModel.getMainViewModel().getSession().getId(), this.setNumber, SetType.PAUSE, pauseSeconds, this.setStartTime, currentTimeMillis);
                    resumeSet();
                } else if (this.countdownActive) {
                    Log2.v("pushup", "onCountValueChanged isCountdown");
                } else if (super.onCountValueChanged(type)) {
                    Log2.i("pushup", "onCountValueChanged consumed");
                } else {
                    this.currentSetView.setText(String.valueOf(this.currentCount));
                    this.currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
                    this.currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);
                    Log2.v("pushup", "onCountValueChanged send message to handler");
                    // Removing the pending message before posting again keeps a single idle timer,
                    // so it fires only 7000 ms after the latest rep.
                    this.autoFinishHandler.removeMessages(0);
                    this.autoFinishHandler.sendEmptyMessageDelayed(0, 7000);
                }
            } else {
                this.countdownActive = true;
                // The get-ready countdown starts at 5.
                this.countdownValue = 5;
                this.counterView.setText(formatCount(this.countdownValue));
                this.subtextView.setVisibility(View.GONE);
                EventManager.getInstance().fire(new GetReadyEvent());
                Log2.i("pushup", "onCountValueChanged, schedulePauseTimer");
                startPauseTimer();
                // startPauseTimer is a superclass step; the 1-second task started by startPause is
                // cancelled here so it stops while the countdown shows.
                this.pauseTask.cancel();
                this.restView.setVisibility(View.GONE);
            }
        }
        return true;
    }

    /**
     * Opens the next set: it restores the set styling, shows the record to beat, gives the set the
     * number after the pause, and resets the count and start time. It is reached both from the tap
     * that ends the countdown and from onCountdownFinished.
     */
    private void resumeSet() {
        this.currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
        this.currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);
        if (this.pauseArrow != null) {
            this.pauseArrow.setImageResource(R.drawable.arrow_pause);
        }
        this.counterView.setTextAppearance(getApplicationContext(), R.style.push_up_counter_text);
        this.counterView.setTypeface(ExerciseHelper.getTypeface(this));
        this.pauseCounterView.setVisibility(View.VISIBLE);
        this.pauseCounterView.setText(ExerciseHelper.getCounterLabel(this, 0));
        this.subtextView.setVisibility(View.GONE);
        this.labelView.setVisibility(View.VISIBLE);
        this.recordView.setText(String.valueOf(this.recordCount));
        this.setNumber++;
        this.setActive = true;
        this.currentCount = 0;
        this.counterView.setText(String.valueOf(this.currentCount));
        this.setStartTime = System.currentTimeMillis();
    }

    /**
     * Closes the running set. With endNow false the end is placed 7000 ms back to drop the idle wait.
     * Nothing is stored until the session has reps; after that, even a zero-rep set is stored.
     */
    private void finishPushUps(boolean endNow) {
        Log2.i("pushup", "finishPushUps: recordTrialEnd: " + endNow);
        stopTimers();
        // totalReps grows before the check, so once earlier sets had reps, a zero-rep set still
        // passes and is saved.
        this.totalReps += this.currentCount;
        if (this.totalReps > 0) {
            // The session row is created only while setNumber is 1, with the set's start as its
            // start time; previousBestRecord is read just before, so it does not include this
            // session.
            if (this.setNumber == 1) {
                this.previousBestRecord = this.database.getBestRecord(this);
                startSession(SessionType.RECORD, 0, this.setStartTime);
            }
            // If the idle timer fires at 60000 ms, the stored end is 53000, which drops the idle
            // wait.
            long currentTimeMillis = endNow ? System.currentTimeMillis() : System.currentTimeMillis() - 7000;
            this.database.saveSet(this.viewModel.getMainViewModel().getSession().getId(), this.setNumber, SetType.SET, this.currentCount, this.setStartTime, currentTimeMillis);
            // recordCount becomes the larger of this set and the stored best: 25 against 20 gives
            // 25, and 18 against 20 gives 20.
            int bestRecord = this.database.getBestRecord(this);
            if (this.currentCount > bestRecord) {
                this.recordCount = this.currentCount;
            } else {
                this.recordCount = bestRecord;
            }
            Analytics.getInstance().trackEvent("session_saved");
            if (this.currentCount > this.bestCount) {
                this.bestCount = this.currentCount;
            }
        }
    }

    public void onDoneClick(View view) {
        onBackPressed();
    }

    @Override
    public synchronized void onBackPressed() {
        // The idle timer is cancelled first so it cannot close a set while the dialog is open or
        // after the screen is left.
        this.autoFinishHandler.removeMessages(0);
        if (isRecordEmpty()) {
            discardSession();
            TaskStackBuilder.create(getApplicationContext()).addNextIntent(new Intent(getApplicationContext(), MainActivity.class)).startActivities();
            finish();
        } else {
            // A running countdown is stopped before the stop dialog is shown.
            if (this.countdownActive) {
                cancelCountdown();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialog_stop_training_message).setTitle(R.string.dialog_stop_training);
            builder.setPositiveButton(R.string.ok, new StopOkListener(this));
            builder.setNegativeButton(R.string.cancel, new StopCancelListener(this));
            DialogHelper.showDialog(this, builder.create());
        }
    }

    public final void finishTraining() {
        boolean newRecord = false;
        this.autoFinishHandler.removeMessages(0);
        // A set still running is closed with the current time as its end, with no backdating.
        if (this.setActive) {
            finishPushUps(true);
        }
        boolean saved;
        if (this.totalReps == 0) {
            saved = false;
        } else {
            // pauseTotal is in milliseconds and is passed unchanged to caloriesForDuration.
            int calories = ExerciseHelper.caloriesForReps(this.totalReps) + ExerciseHelper.caloriesForDuration(this.pauseTotal);
            long id = this.viewModel.getMainViewModel().getSession().getId();
            this.database.saveSession(id, this.totalReps, this.bestCount, calories, System.currentTimeMillis(), false);
            DradatroPushUpAppWidgetProvider.updateWidgets(getApplicationContext());
            saved = true;
        }
        // A record needs a positive best count: with previousBestRecord still -1 and bestCount 0
        // nothing is flagged, while bestCount 12 against a stored 10 is flagged.
        if (this.bestCount > 0 && this.previousBestRecord < this.bestCount) {
            newRecord = true;
        }
        if (newRecord) {
            PushUpViewModel.getInstance().getMainViewModel().newRecord.set(Boolean.valueOf(true));
        }
        // Only a saved session leads to the sharing screen, with the record flag; otherwise a
        // fresh main-screen stack is started.
        if (saved) {
            Intent intent = new Intent(getApplicationContext(), SocialSharingActivity.class);
            intent.putExtra("newRecord", newRecord);
            startActivity(intent);
        } else {
            TaskStackBuilder.create(getApplicationContext()).addNextIntent(new Intent(getApplicationContext(), MainActivity.class)).startActivities();
        }
        finish();
    }

    @Override
    protected final boolean isCountingEnabled() {
        // Counting is turned off only during the get-ready countdown.
        return !this.countdownActive;
    }

    @Override
    protected final boolean isActiveSet() {
        return this.setActive;
    }

    @Override
    protected final void onAdvance() {
        // An advance is handled as a tap of type 1.
        onCountValueChanged(1);
    }

    @Override
    protected final void onCountdownFinished() {
        super.onCountdownFinished();
        resumeSet();
        // The beat-the-record prompt is spoken only when a best record above 0 is stored.
        if (PushUpDatabase.getInstance(this).getBestRecord(this) > 0) {
            EventManager.getInstance().fire(new BeatRecordSpeakEvent(this.recordCount));
        }
    }
}
