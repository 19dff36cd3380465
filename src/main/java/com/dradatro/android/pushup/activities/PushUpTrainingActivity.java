/*
 * Runs a planned training whose entries are sets and pauses. A set's count starts at its target
 * reps and the set is done when the count reaches zero. finishSet moves through the entries one at
 * a time and saves each closed set or pause. Reaching zero on a set posts a message to the
 * TrainingHandler. Ending the last entry saves the session, moves the stored stage on, schedules
 * the next reminder and opens the sharing screen. setNumber counts entries already begun, so it
 * indexes the next plan entry and is compared with totalSets, while setActive and pauseActive tell
 * finishSet which step it is closing.
 */
package com.dradatro.android.pushup.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.ads.AdBanner;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.logging.Log2;
import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.data.SetType;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.model.TrainingPlan;
import com.dradatro.android.pushup.model.TrainingSet;
import com.dradatro.android.pushup.pro.ProHelper;
import com.dradatro.android.pushup.tracking.Analytics;
import com.dradatro.android.pushup.util.ExerciseHelper;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PushUpTrainingActivity extends PushUpActivity {
    /**
     * Best stored record, read in onCreate and again when the session row is created; finishSet
     * compares bestCount with it and then sets it back to -1.
     */
    int previousBestRecord = -1;
    private final TrainingHandler autoFinishHandler = new TrainingHandler(this, this);
    /**
     * Set once the last entry reaches zero; from then on counting is enabled and the back press
     * finishes without a dialog.
     */
    private boolean trainingDone;
    private AdBanner adBanner;
    private final View.OnClickListener skipPauseListener = new SkipPauseClickListener(this);
    TrainingPlan trainingPlan;
    /**
     * Counts every plan entry, sets and pauses alike; resetViews adds to it.
     */
    private int totalSets;
    /**
     * The plan entry that is running or about to run; it is replaced from the plan each time
     * finishSet opens a step.
     */
    TrainingSet currentSet;
    long setStartTime;

    // Stores the interval that ends at endTime: a set with the given reps, or the current pause.
    static void saveInterval(PushUpTrainingActivity activity, int reps, long endTime) {
        if (activity.setActive) {
            // As in finishSet, the session row is created with the first set's start time.
            if (activity.setNumber == 1) {
                activity.startSession(SessionType.TRAINING, activity.trainingPlan.getId(), activity.setStartTime);
            }
            activity.database.saveSet(activity.viewModel.getMainViewModel().getSession().getId(), activity.setNumber, SetType.SET, reps, activity.setStartTime, endTime);
            DradatroPushUpAppWidgetProvider.updateWidgets(activity.getApplicationContext());
        } else {
            // Pause length is stored in whole seconds, rounded down: 9999 ms gives 9.
            int seconds = (int) ((endTime - activity.setStartTime) / 1000L);
            activity.database.saveSet(activity.viewModel.getMainViewModel().getSession().getId(), activity.setNumber, SetType.PAUSE, seconds, activity.setStartTime, endTime);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The best record is read at creation so a comparison value exists even before the first
        // set is saved.
        this.previousBestRecord = this.database.getBestRecord(this);
    }

    @Override
    protected final void onPostCreate() {
        super.onPostCreate();
    }

    @Override
    protected final View createView() {
        if (this.rootView == null) {
            this.rootView = Binder.bindView(this, Binder.inflateView(this, R.layout.activity_push_up, null, false), PushUpViewModel.getInstance().getMainViewModel());
        }
        return this.rootView;
    }

    @Override
    protected final void initViews() {
        if (!ProHelper.getInstance().isPro()) {
            // Without pro, the stored current stage is written as 1 for plan 1 and user id 1 (the
            // argument order used in finishSet) before the plan is read, so getTrainingPlan runs
            // after that write.
            this.database.setCurrentStage(1L, 1, 1);
        }
        this.trainingPlan = this.database.getTrainingPlan();
        // showBonus starts false and becomes true only when the last set begins with a record to
        // beat of at least 20.
        this.showBonus = false;
        this.adBanner = ExerciseHelper.createAdBanner(this.rootView, this);
        super.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adBanner != null) {
            this.adBanner.destroy();
        }
    }

    @Override
    protected final void resetViews() {
        super.resetViews();
        this.titleSwitcher.setCurrentText(getString(R.string.abort).toUpperCase(Locale.getDefault()));
        List<TrainingSet> sets = this.trainingPlan.getSets();
        int setCount = 0;
        int i = 0;
        while (i < sets.size()) {
            TrainingSet trainingSet = sets.get(i);
            // Only SET entries get a view, and each later set gets an arrow before it. For entries
            // SET 10, PAUSE 60, SET 8 the row is 10, arrow, 8, and totalSets is 3.
            if (trainingSet.getType() == SetType.SET) {
                TextView textView = (TextView) this.inflater.inflate(R.layout.push_up_set_item, null, false);
                textView.setText(String.valueOf(trainingSet.getReps()));
                // The first set's view becomes current at index 0, and its reps fill the counter
                // before any tap.
                if (setCount == 0) {
                    this.currentSetView = textView;
                    this.setViewIndex = 0;
                    this.currentCount = trainingSet.getReps();
                    this.counterView.setText(String.valueOf(this.currentCount));
                } else {
                    this.setsContainer.addView(createArrowIcon());
                }
                this.setsContainer.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                setCount++;
            }
            this.totalSets++;
            i++;
        }
        // Entry 0 is read here, so the plan needs at least one entry.
        this.currentSet = this.trainingPlan.getSets().get(0);
    }

    /**
     * Acts only when the superclass does not consume the tap. When the count reaches 0 before the
     * last entry, it posts message 0 to the handler: for a set, 500 ms later with the counter made
     * unclickable; for a pause, at once. On the last entry it marks the training done, restores
     * the target count and shows completion. It returns true in every case.
     */
    @Override
    protected final synchronized boolean onCountValueChanged(int type) {
        if (!super.onCountValueChanged(type)) {
            if (this.currentCount == 0) {
                if (this.setNumber != this.totalSets) {
                    if (this.currentSet.getType() == SetType.SET) {
                        // The counter is made unclickable for the 500 ms before the delayed
                        // message.
                        this.counterView.setClickable(false);
                        this.autoFinishHandler.sendEmptyMessageDelayed(0, 500);
                    } else {
                        this.autoFinishHandler.sendEmptyMessage(0);
                    }
                } else if (this.setNumber == this.totalSets) {
                    this.trainingDone = true;
                    this.currentCount = this.currentSet.getReps();
                    this.counterView.setText(String.valueOf(this.currentCount));
                    this.completedView.setVisibility(View.VISIBLE);
                    this.titleSwitcher.setText(getString(R.string.i_am_done).toUpperCase(Locale.getDefault()));
                    EventManager.getInstance().fire(new TrainingCompletedEvent());
                }
            }
            // On the last entry the set view mirrors the live count.
            if (this.setNumber == this.totalSets) {
                this.currentSetView.setText(String.valueOf(this.currentCount));
            }
            if (this.trainingDone) {
                this.subtextView.setVisibility(View.GONE);
            }
        }
        return true;
    }

    @Override
    protected final boolean isActiveSet() {
        return this.setActive;
    }

    @Override
    protected final synchronized void onAdvance() {
        // An advance posts message 0 at once, without checking the count.
        this.autoFinishHandler.sendEmptyMessage(0);
    }

    public void onDoneClick(View view) {
        onBackPressed();
    }

    @Override
    protected final boolean isCountingEnabled() {
        // Counting is enabled only once the last entry has been completed.
        return this.trainingDone;
    }

    /**
     * Closes whichever step is running and opens the next. With a set active, it saves the set and
     * either ends the training on the last entry or starts the following pause. Otherwise it saves
     * any running pause and starts the next set. Both opening paths read entry setNumber and then
     * raise setNumber by one.
     */
    final void finishSet() {
        if (this.setActive) {
            Log2.w("dradatroFitnessApps", "finishPushUps");
            // One timestamp serves as the end of the saved set and, on the last entry, as the
            // session's end.
            long currentTimeMillis = System.currentTimeMillis();
            stopTimers();
            if (this.setNumber == 1) {
                this.previousBestRecord = this.database.getBestRecord(this);
                startSession(SessionType.TRAINING, this.trainingPlan.getId(), this.setStartTime);
            }
            boolean advance;
            if (this.setNumber == this.totalSets) {
                long id = this.viewModel.getMainViewModel().getSession().getId();
                // The last set stores the live currentCount, while earlier sets in the other
                // branch store their planned reps.
                this.totalReps += this.currentCount;
                if (this.currentCount > this.bestCount) {
                    this.bestCount = this.currentCount;
                }
                int calories = ExerciseHelper.caloriesForReps(this.totalReps) + ExerciseHelper.caloriesForDuration(this.pauseTotal);
                this.database.saveSession(id, this.totalReps, this.bestCount, calories, currentTimeMillis, false);
                this.database.saveSet(id, this.setNumber, SetType.SET, this.currentCount, this.setStartTime, currentTimeMillis);
                // Stage 5 with maxLevel 5 gives 6 > 5, so the plan counts as finished and awarded;
                // stage 3 with maxLevel 5 just stores stage 4.
                int maxLevel = this.database.getMaxLevel(this.database.getPlanId());
                boolean awarded = false;
                if (this.trainingPlan.getStage() + 1 > maxLevel) {
                    int userMaxLevel = this.database.getMaxLevelForUser(this.database.getUserId());
                    // In the finished case, stage + 1 is stored, and the plan flagged completed,
                    // only when it passes the user's highest level so far; otherwise only
                    // stageUpgraded is flagged.
                    if (this.database.getTrainingStage(this.trainingPlan.getStageId()).getStage() + 1 > userMaxLevel) {
                        this.database.setCurrentStage(this.database.getUserId(), this.database.getPlanId(), this.trainingPlan.getStage() + 1);
                        this.viewModel.getSettingsViewModel().getAppSettings().stageUpgraded.set(Boolean.valueOf(true));
                        this.viewModel.getSettingsViewModel().getAppSettings().trainingPlanCompleted.set(Boolean.valueOf(true));
                    } else {
                        this.viewModel.getSettingsViewModel().getAppSettings().stageUpgraded.set(Boolean.valueOf(true));
                    }
                    awarded = true;
                } else {
                    this.database.setCurrentStage(this.database.getUserId(), this.database.getPlanId(), this.trainingPlan.getStage() + 1);
                }
                DradatroPushUpAppWidgetProvider.updateWidgets(getApplicationContext());
                int intervalDays = this.trainingPlan.getIntervalDays();
                // Finishing at 18:42:37.512 with 2 interval days gives 18:42:00.000 two days later, the day the
                // reminder is set for (at the reminder's time).
                Calendar nextTrainingDay = Calendar.getInstance();
                nextTrainingDay.set(Calendar.SECOND, 0);
                nextTrainingDay.set(Calendar.MILLISECOND, 0);
                nextTrainingDay.add(Calendar.DAY_OF_MONTH, intervalDays);
                ExerciseHelper.scheduleReminder(this, nextTrainingDay, false);
                if (awarded) {
                    EventManager.getInstance().fire(new AwardEvent());
                }
                // previousBestRecord 10 and bestCount 12 flag a new record; otherwise a motivation
                // number is picked.
                boolean newRecord = this.previousBestRecord < this.bestCount;
                if (newRecord) {
                    PushUpViewModel.getInstance().getMainViewModel().newRecord.set(Boolean.valueOf(true));
                } else {
                    // Math.round of a value in [0, 5) gives 0 to 5, with 0 and 5 half as likely as
                    // the others.
                    PushUpViewModel.getInstance().getMainViewModel().motivationNumber.set(Integer.valueOf((int) Math.round(Math.random() * 5.0d)));
                }
                Context applicationContext = getApplicationContext();
                // The main screen is placed below the sharing screen, so leaving sharing returns
                // to the main screen.
                TaskStackBuilder taskStack = TaskStackBuilder.create(applicationContext);
                taskStack.addNextIntent(new Intent(applicationContext, MainActivity.class));
                taskStack.addNextIntent(new Intent(applicationContext, SocialSharingActivity.class).putExtra("newRecord", newRecord));
                taskStack.startActivities();
                Analytics.getInstance().trackEvent("session_saved");
                finish();
                // Reset after finish() so any later comparison starts again from -1.
                this.previousBestRecord = -1;
                advance = false;
            } else {
                // Earlier sets use their planned reps, not currentCount, for totalReps, the saved
                // row, recordCount and bestCount.
                this.totalReps += this.currentSet.getReps();
                this.database.saveSet(this.viewModel.getMainViewModel().getSession().getId(), this.setNumber, SetType.SET, this.currentSet.getReps(), this.setStartTime, currentTimeMillis);
                int bestRecord = this.database.getBestRecord(this);
                if (this.currentSet.getReps() > bestRecord) {
                    this.recordCount = this.currentSet.getReps();
                } else {
                    this.recordCount = bestRecord;
                }
                if (this.currentSet.getReps() > this.bestCount) {
                    this.bestCount = this.currentSet.getReps();
                }
                advance = true;
            }
            if (advance) {
                this.pauseActive = true;
                // setNumber is still the finished set's 1-based number, so it indexes the next
                // entry, the pause: after entry 0 ends with setNumber 1, entry 1 is read.
                this.currentSet = this.trainingPlan.getSets().get(this.setNumber);
                // setViewIndex still points at the finished set's view, with its arrow right after
                // it; adding 2 below moves the index to the next set's view.
                this.currentSetView = (TextView) this.setsContainer.getChildAt(this.setViewIndex);
                this.pauseArrow = (ImageView) this.setsContainer.getChildAt(this.setViewIndex + 1);
                this.pauseArrow.setImageResource(R.drawable.arrow_pause_active);
                this.counterView.setTextAppearance(getApplicationContext(), R.style.push_up_counter_pause_text);
                this.counterView.setTypeface(ExerciseHelper.getTypeface(this));
                this.pauseCounterView.setVisibility(View.GONE);
                this.subtextView.setVisibility(View.VISIBLE);
                this.subtextView.setText(getString(R.string.pause).toUpperCase(Locale.getDefault()));
                this.subtextView.setTextAppearance(this, R.style.push_up_counter_subtext_accent);
                this.subtextView.setTypeface(ExerciseHelper.getTypeface(this));
                this.labelView.setVisibility(View.GONE);
                this.pauseCounterView.setVisibility(View.GONE);
                this.scrollView.scrollTo(this.scrollView.getWidth(), 0);
                this.setViewIndex += 2;
                // The pause entry's reps value seeds the countdown.
                this.countdownValue = this.currentSet.getReps();
                animateCounter(0, this.countdownValue - 1, this.countdownValue, 700, true);
                // The button item is inflated into buttonPanel and child 1 is taken as the skip
                // button, so the panel holds one child before it.
                this.inflater.inflate(R.layout.button_panel_item, this.buttonPanel, true);
                Button button = (Button) this.buttonPanel.getChildAt(1);
                button.setText(getString(R.string.skip_pause).toUpperCase(Locale.getDefault()));
                button.setOnClickListener(this.skipPauseListener);
                startPauseTimer();
                EventManager.getInstance().fire(new RestNowSpeakEvent());
                this.setNumber++;
                this.setActive = false;
                // Start of the pause, used later for its saved length.
                this.setStartTime = System.currentTimeMillis();
            }
        } else {
            // pauseActive is false before the very first set, so the first call only opens a set.
            if (this.pauseActive) {
                stopTimers();
                hidePauseViews();
                // The skip button is the panel's last child, added when the pause began.
                View skipButton = this.buttonPanel.getChildAt(this.buttonPanel.getChildCount() - 1);
                if (skipButton != null) {
                    this.buttonPanel.removeView(skipButton);
                }
                long currentTimeMillis = System.currentTimeMillis();
                // As for sets, the length is stored in whole seconds while pauseTotal gains
                // milliseconds.
                int pauseSeconds = (int) ((currentTimeMillis - this.setStartTime) / 1000);
                this.pauseTotal += (int) (currentTimeMillis - this.setStartTime);
                this.database.saveSet(this.viewModel.getMainViewModel().getSession().getId(), this.setNumber, SetType.PAUSE, pauseSeconds, this.setStartTime, currentTimeMillis);
                this.pauseActive = false;
            }
            Log2.w("dradatroFitnessApps", "startPushUps");
            // setNumber counts the entries begun so far, so it indexes the upcoming set.
            this.currentSet = this.trainingPlan.getSets().get(this.setNumber);
            this.currentCount = this.currentSet.getReps();
            EventManager.getInstance().fire(new PushUpsToGoSpeakEvent(this.currentCount));
            this.currentSetView = (TextView) this.setsContainer.getChildAt(this.setViewIndex);
            this.currentSetView.setBackgroundResource(R.drawable.push_up_set_background_active);
            this.currentSetView.setTextAppearance(getApplicationContext(), R.style.set_text_active);
            if (this.pauseArrow != null) {
                this.pauseArrow.setImageResource(R.drawable.arrow_pause);
            }
            this.counterView.setText(String.valueOf(this.currentCount));
            this.counterView.setTextAppearance(getApplicationContext(), R.style.push_up_counter_text);
            this.counterView.setTypeface(ExerciseHelper.getTypeface(this));
            this.pauseCounterView.setVisibility(View.VISIBLE);
            this.pauseCounterView.setText(ExerciseHelper.getCounterLabel(this, 0));
            this.subtextView.setVisibility(View.VISIBLE);
            this.subtextView.setText(getString(R.string.to_go).toUpperCase(Locale.getDefault()));
            this.subtextView.setTextAppearance(this, R.style.push_up_counter_subtext);
            this.subtextView.setTypeface(ExerciseHelper.getTypeface(this));
            this.labelView.setVisibility(View.VISIBLE);
            this.recordView.setText(String.valueOf(this.recordCount));
            animateCounter(0, this.currentCount, 0, 500, false);
            this.setNumber++;
            this.setActive = true;
            // The bonus is enabled on the last set only when the record to beat is 20 or more.
            if (this.setNumber == this.totalSets && this.recordCount >= 20) {
                this.showBonus = true;
            }
            this.setStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void onBackPressed() {
        // All pending work is stopped before deciding: the handler message, the auto-finish and
        // the countdown.
        this.autoFinishHandler.removeMessages(0);
        cancelAutoFinish();
        cancelCountdown();
        hideCountdownView();
        // Only a completed last entry is saved without asking; otherwise the dialog's listeners
        // decide.
        if (this.setNumber == this.totalSets && this.trainingDone) {
            finishSet();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(R.string.dialog_continue, new LeaveContinueListener(this));
            builder.setOnCancelListener(new LeaveCancelListener(this));
            builder.setNegativeButton(R.string.exit, new LeaveExitListener(this));
            builder.setTitle(R.string.dialog_leave_training_title);
            builder.setMessage(R.string.dialog_leave_training_message);
            DialogHelper.showDialog(this, builder.create());
        }
    }

    @Override
    protected final synchronized void onCountdownFinished() {
        super.onCountdownFinished();
        // The end of a countdown posts message 0 at once, the same as an advance.
        this.autoFinishHandler.sendEmptyMessage(0);
    }
}
