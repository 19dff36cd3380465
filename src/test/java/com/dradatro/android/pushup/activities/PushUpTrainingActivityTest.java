/*
 * Trains the lite edition's plan 1, stage 1, on the main looper's clock using the record test's
 * tap, idle and sets helpers. It then checks the nine stored rows, the session totals and start
 * time, the advance to stage 2, and the reminder alarm two days later. It also checks that the
 * main and result screens were both started. The reminder is switched on through the view model
 * before the screen is built.
 */
package com.dradatro.android.pushup.activities;

import static com.dradatro.android.pushup.activities.PushUpRecordActivityTest.idle;
import static com.dradatro.android.pushup.activities.PushUpRecordActivityTest.sets;
import static com.dradatro.android.pushup.activities.PushUpRecordActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dradatro.android.pushup.data.SetType;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class}, instrumentedPackages = "com.dradatro.android.pushup.activities")
public class PushUpTrainingActivityTest {

    @Test
    public void theStagesPlanIsTrainedSavedAndTheStageAdvanced() {
        // The lite edition trains plan 1 at stage 1: S2 P60 S3 P60 S2 P60 S2 P60 S3, 2 days apart.
        NotificationSettings reminder = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
        Calendar nextTraining = Calendar.getInstance();
        nextTraining.set(Calendar.HOUR_OF_DAY, 18);
        nextTraining.set(Calendar.MINUTE, 30);
        // A clone is stored, so the later day and second changes to nextTraining do not alter the
        // reminder time.
        reminder.notificationTime.set((Calendar) nextTraining.clone());
        reminder.notificationEnabled.set(Boolean.TRUE);
        PushUpTrainingActivity activity = Robolectric.buildActivity(PushUpTrainingActivity.class).setup().get();
        tap(activity, 1);
        idle(5);
        assertEquals("PULL-UPS", activity.pauseCounterView.getText().toString());
        // The 3 s before the first reps make the first set 3 s long. The set starts when the
        // countdown ends, which is also when the session starts.
        idle(3);
        tap(activity, 2);
        // Two reps complete the planned set, which ends it. The 61 s then run the clock past the
        // 60 s pause.
        idle(1 + 60);
        tap(activity, 3);
        idle(1);
        // The panel's second button cuts the pause short, so it is stored as 0 s.
        activity.buttonPanel.getChildAt(1).performClick();
        idle(0);
        for (int set = 0; set < 2; set++) {
            tap(activity, 2);
            idle(1 + 60);
        }
        // The last set counts down to 0, then on past its plan.
        tap(activity, 3 + 2);
        // The plan is finished, so done saves at once without a confirm dialog.
        activity.onDoneClick(null);

        long[][] sets = sets(activity.database);
        long[][] expected = {{2, 60, 3, 0, 2, 60, 2, 60, 5}};
        assertEquals(9, sets.length);
        for (int i = 0; i < 9; i++) {
            assertEquals(i + 1, sets[i][0]);
            assertEquals(i % 2 == 0 ? SetType.SET.ordinal() : SetType.PAUSE.ordinal(), sets[i][1]);
            assertEquals(expected[0][i], sets[i][2]);
        }
        // 14 reps at 65 kcal per 100, the last set's included, and 180 s of pause at 0.06 kcal per
        // kg (75) and minute.
        Cursor session = activity.database.getReadableDatabase().rawQuery("SELECT repetitions, best_set, calories, "
                + "start_time - (SELECT start_time FROM sets WHERE seq = 1) FROM sessions", null);
        session.moveToFirst();
        assertEquals(14, session.getInt(0));
        assertEquals(5, session.getInt(1));
        // 14 × 0.65 = 9.1 kcal and 75 × 0.06 × 180 / 60 = 13.5 kcal, and the session stores the
        // total of 22.6 as 23.
        assertEquals(9 + 14, session.getInt(2));
        // The session starts with its first set (3 s long).
        assertEquals(0, session.getLong(3));
        session.close();
        // Finishing stage 1 moves the plan to stage 2.
        assertEquals(2, activity.database.getTrainingPlan().getStage());
        // The next alarm is two days later at exactly 18:30:00.000, with seconds and milliseconds
        // cleared.
        nextTraining.add(Calendar.DAY_OF_MONTH, 2);
        nextTraining.set(Calendar.SECOND, 0);
        nextTraining.set(Calendar.MILLISECOND, 0);
        assertEquals(nextTraining.getTimeInMillis(),
                shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);

        Set<String> started = new HashSet<String>();
        // Drains the application's started-activity queue until it returns null. The set ignores
        // the order in which the screens were started.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        assertEquals(new HashSet<String>(Arrays.asList(MainActivity.class.getName(), SocialSharingActivity.class.getName())), started);
    }
}
