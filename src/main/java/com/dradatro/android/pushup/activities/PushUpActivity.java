/*
 * Holds the state and timing shared by the record and training screens. onCreate binds the voice
 * service, takes the subclass's view from createView and looks up the common views. Touches on the
 * counter first start the get-ready countdown, then go to onCountValueChanged, which the subclass
 * steers through isActiveSet and isCountingEnabled. A single main-looper Handler drives
 * countdownTick once a second. At zero it runs autoFinish, which calls onCountdownFinished the
 * first time and onAdvance after that. sessionOpened pairs startSession with discardSession.
 */
package com.dradatro.android.pushup.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.service.impl.VoiceFeedbackService;
import com.dradatro.android.pushup.util.ExerciseHelper;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Locale;

/**
 * Base of the record and training screens (layout activity_push_up): the row of sets, the counter,
 * the session's counters and flags, the get-ready and pause countdown, and the session in the
 * database. Each touch of the counter (the nose touches the screen) counts a rep through
 * onCountValueChanged while a set runs; before the first set a touch starts the get-ready
 * countdown, whose end calls onCountdownFinished. Later countdowns (pauses) end in onAdvance. The
 * countdown runs on the main thread, one tick a second. The screen keeps the voice coaching
 * (VoiceFeedbackService) bound while it is open.
 */
public abstract class PushUpActivity extends Activity {
    /** Seconds of the get-ready countdown before the first set. */
    static final int GET_READY_SECONDS = 5;

    /**
     * Must be set by the subclass in createView, because initViews looks up every view inside it.
     */
    View rootView;
    LayoutInflater inflater;
    ViewGroup setsContainer;
    TextView currentSetView;
    ImageView pauseArrow;
    TextView counterView;
    TextView pauseCounterView;
    TextView subtextView;
    View labelView;
    TextView restView;
    TextView recordView;
    View completedView;
    TextSwitcher titleSwitcher;
    HorizontalScrollView scrollView;
    ViewGroup buttonPanel;
    /** Child index of the current set view in setsContainer. */
    int setViewIndex;
    /** Number of the current set or pause, 0 before the first. */
    int setNumber;
    /**
     * Reps of the running set. It counts up on open sets and down towards 0 otherwise.
     */
    int currentCount;
    int totalReps;
    /** Best single set of this session. */
    int bestCount;
    /** The record to beat: the stored best, raised by this session's sets. */
    int recordCount;
    /** Milliseconds spent in pauses. */
    int pauseTotal;
    /** Seconds left on the countdown. */
    int countdownValue;
    /**
     * Read by the leave dialog's resume step to decide between restarting a pause and advancing a
     * set.
     */
    boolean setActive;
    boolean pauseActive;
    boolean showBonus;
    PushUpDatabase database;
    PushUpViewModel viewModel;

    /**
     * Bound to the main looper, so countdownValue and the views are only changed on the UI thread.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * False until the first countdown ends; it makes autoFinish pick onCountdownFinished once and
     * onAdvance after that.
     */
    private boolean getReadyDone;
    /**
     * Keeps further touches during the get-ready countdown from restarting it.
     */
    private boolean countdownRunning;
    private boolean sessionOpened;
    private ValueAnimator counterAnimator;
    private final VoiceFeedbackConnection voiceFeedbackConnection = new VoiceFeedbackConnection();

    /**
     * Counts down one second per run. From 5 it shows 0:04, 0:03, 0:02, 0:01, then 0:00 on the
     * fifth run, and stops posting.
     */
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            countdownValue--;
            counterView.setText(formatCount(countdownValue));
            if (countdownValue > 0) {
                timerHandler.postDelayed(this, 1000L);
            } else {
                countdownRunning = false;
                // The end is posted rather than called directly, so cancelAutoFinish can still
                // drop it before it runs.
                timerHandler.post(autoFinish);
            }
        }
    };

    private final Runnable autoFinish = new Runnable() {
        @Override
        public void run() {
            if (getReadyDone) {
                onAdvance();
            } else {
                getReadyDone = true;
                onCountdownFinished();
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.database = PushUpDatabase.getInstance(this);
        this.viewModel = PushUpViewModel.getInstance();
        this.inflater = getLayoutInflater();
        // Bound here and unbound in onDestroy; BIND_AUTO_CREATE creates the service if it is not
        // running.
        bindService(new Intent(this, VoiceFeedbackService.class), this.voiceFeedbackConnection, Context.BIND_AUTO_CREATE);
        setContentView(createView());
        // Must follow setContentView(createView()), because createView is what sets rootView.
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        onPostCreate();
    }

    /**
     * The views are in place: shows the record to beat, the stored best.
     */
    protected void onPostCreate() {
        // The record to beat starts as the stored best and is raised later by this session's sets.
        this.recordCount = this.database.getBestRecord(this);
        this.recordView.setText(String.valueOf(this.recordCount));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks and ends are removed, so none can reach views or the database after
        // destruction.
        stopTimers();
        cancelCounterAnimation();
        unbindService(this.voiceFeedbackConnection);
    }

    /**
     * Must build the layout and assign rootView before returning it.
     */
    protected abstract View createView();

    /**
     * True makes the counter count up; false makes it count down to 0.
     */
    protected abstract boolean isCountingEnabled();

    protected abstract boolean isActiveSet();

    /**
     * Called when a countdown after the get-ready one ends, to move on from the pause.
     */
    protected abstract void onAdvance();

    protected void initViews() {
        this.setsContainer = (ViewGroup) this.rootView.findViewById(R.id.push_up_sets);
        this.scrollView = (HorizontalScrollView) this.rootView.findViewById(R.id.push_up_scroll);
        this.counterView = (TextView) this.rootView.findViewById(R.id.push_up_counter);
        this.pauseCounterView = (TextView) this.rootView.findViewById(R.id.push_up_units);
        this.subtextView = (TextView) this.rootView.findViewById(R.id.push_up_subtext);
        this.labelView = this.rootView.findViewById(R.id.push_up_label);
        this.restView = (TextView) this.rootView.findViewById(R.id.push_up_rest);
        this.recordView = (TextView) this.rootView.findViewById(R.id.push_up_record);
        this.completedView = this.rootView.findViewById(R.id.push_up_completed);
        this.titleSwitcher = (TextSwitcher) this.rootView.findViewById(R.id.push_up_title);
        this.buttonPanel = (ViewGroup) this.rootView.findViewById(R.id.push_up_button_panel);
        this.counterView.setTypeface(ExerciseHelper.getTypeface(this));
        this.counterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTouchCount();
            }
        });
        // Runs last, once every view field it needs has been found.
        resetViews();
    }

    /**
     * Empties the row of sets and shows the waiting screen; subclasses add their set views.
     */
    protected void resetViews() {
        this.setsContainer.removeAllViews();
        this.pauseCounterView.setText(ExerciseHelper.getCounterLabel(this, 0));
        this.subtextView.setVisibility(View.VISIBLE);
        this.subtextView.setText(getString(R.string.tap_to_continue).toUpperCase(Locale.getDefault()));
        this.restView.setVisibility(View.GONE);
        this.completedView.setVisibility(View.GONE);
    }

    private void onTouchCount() {
        // Touches after the screen starts finishing are ignored.
        if (isSessionFinished()) {
            return;
        }
        if (!this.getReadyDone) {
            // The first touch starts a countdown of GET_READY_SECONDS; touches while it runs do
            // nothing.
            if (!this.countdownRunning) {
                this.countdownValue = GET_READY_SECONDS;
                this.counterView.setText(formatCount(this.countdownValue));
                this.subtextView.setVisibility(View.GONE);
                EventManager.getInstance().fire(new GetReadyEvent());
                // The get-ready countdown runs on the same timer as the pauses.
                startPauseTimer();
            }
            return;
        }
        // After get-ready, every touch counts as a rep with type 0.
        onCountValueChanged(0);
    }

    /**
     * Counts a rep of the running set: up when counting is enabled (open sets), otherwise down
     * to 0. Returns true when the input was not counted (no set runs, or the count is down to 0).
     */
    protected boolean onCountValueChanged(int type) {
        if (!isActiveSet()) {
            return true;
        }
        if (isCountingEnabled()) {
            // Counting up has no upper limit here; the subclass decides when the set ends.
            this.currentCount++;
        } else if (this.currentCount > 0) {
            this.currentCount--;
        } else {
            // A count already at 0 is not lowered further and counts as not counted.
            return true;
        }
        // Any running counter animation is stopped first, so its end text cannot overwrite the new
        // count.
        cancelCounterAnimation();
        this.counterView.setText(String.valueOf(this.currentCount));
        // The new count is announced through the event manager for the voice coaching.
        EventManager.getInstance().fire(new PushSpeakEvent(this.currentCount));
        return false;
    }

    /**
     * The get-ready countdown has ended; the first set begins.
     */
    protected void onCountdownFinished() {
        hideCountdownView();
    }

    protected boolean isSessionFinished() {
        return isFinishing();
    }

    /**
     * Starts, or resumes, the countdown from countdownValue.
     */
    protected void startPauseTimer() {
        // Removing first keeps at most one tick pending, and countdownValue is kept, so a stopped
        // countdown resumes where it was.
        this.timerHandler.removeCallbacks(this.countdownTick);
        this.countdownRunning = true;
        this.timerHandler.postDelayed(this.countdownTick, 1000L);
    }

    protected void cancelCountdown() {
        this.timerHandler.removeCallbacks(this.countdownTick);
        this.countdownRunning = false;
    }

    /**
     * Drops the end of a countdown that has run down but not yet been handled.
     */
    protected void cancelAutoFinish() {
        this.timerHandler.removeCallbacks(this.autoFinish);
    }

    protected void stopTimers() {
        cancelCountdown();
        cancelAutoFinish();
    }

    protected void hideCountdownView() {
        this.restView.setVisibility(View.GONE);
    }

    /**
     * The pause is over: hides its views and takes touches on the counter again.
     */
    protected void hidePauseViews() {
        hideCountdownView();
        // Makes the counter take touches again.
        this.counterView.setClickable(true);
    }

    protected ImageView createArrowIcon() {
        ImageView arrow = new ImageView(this);
        arrow.setImageResource(R.drawable.arrow_pause);
        // Padding is given in pixels, not density-independent units.
        arrow.setPadding(8, 0, 8, 0);
        return arrow;
    }

    /**
     * Runs the counter from one value to another within the given milliseconds, then shows the
     * end text: with asTime the time endValue (in seconds), otherwise the string endValue names,
     * or the last value when endValue is 0.
     */
    protected void animateCounter(int from, final int to, final int endValue, int duration, final boolean asTime) {
        // Only one counter animation runs at a time; starting a new one cancels the old.
        cancelCounterAnimation();
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                counterView.setText(asTime ? formatCount(value) : String.valueOf(value));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag keeps a
            // cancelled run from writing its end text.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                this.cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!this.cancelled) {
                    // With asTime and endValue 90 it ends on "1:30". Without asTime, a non-zero
                    // endValue is a string resource shown in upper case, and 0 shows the value
                    // `to`.
                    counterView.setText(asTime ? formatCount(endValue)
                            : endValue != 0 ? getString(endValue).toUpperCase(Locale.getDefault()) : String.valueOf(to));
                }
            }
        });
        this.counterAnimator = animator;
        animator.start();
    }

    private void cancelCounterAnimation() {
        if (this.counterAnimator != null) {
            this.counterAnimator.cancel();
            this.counterAnimator = null;
        }
    }

    /** Seconds as minutes and seconds, e.g. 65 gives "1:05". */
    protected String formatCount(int seconds) {
        // Locale.US keeps ASCII digits whatever the device locale is; 600 gives "10:00".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Opens the session in the database, starting at its first set's start; it becomes the main
     * view model's session.
     */
    protected void startSession(SessionType type, long planId, long startTime) {
        // sessionOpened is set only after the database has opened the session, so discardSession
        // never removes one it did not open.
        this.database.startSession(type, planId, startTime);
        this.sessionOpened = true;
    }

    protected boolean isRecordEmpty() {
        // True only when no rep was counted, neither in finished sets nor in the running one.
        return this.totalReps == 0 && this.currentCount == 0;
    }

    /**
     * Removes the session this screen opened, with its sets and pauses.
     */
    protected void discardSession() {
        // Without an opened session this does nothing, and a second call does nothing either.
        if (this.sessionOpened) {
            this.database.discardSession();
            this.sessionOpened = false;
        }
    }
}
