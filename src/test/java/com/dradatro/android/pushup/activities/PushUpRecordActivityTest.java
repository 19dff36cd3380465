/*
 * Drives the record screen on the main looper's clock. Taps on the counter view count reps, and
 * idling the looper lets the 5 s get-ready countdown, the 7 s end-of-set wait and the pauses run.
 * The done button with its confirm dialog saves the session. The tests then check the stored set
 * and session rows, the intent for the result screen, the app widget and the voice clips played.
 * The static tap, idle and sets helpers are reused by the training test.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.appWidget.DradatroPushUpAppWidgetProvider;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.data.SetType;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.service.impl.VoiceFeedbackServiceTest;

import java.io.IOException;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class}, instrumentedPackages = "com.dradatro.android.pushup.activities")
public class PushUpRecordActivityTest {

    @Test
    public void threeSetsWithPausesAreSavedAsANewRecordAndShownOnTheResultScreen() {
        // The widget exists before the screen, so saving the session can update its record text.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int widget = widgets.createWidget(DradatroPushUpAppWidgetProvider.class, R.layout.widget_push_up);
        PushUpRecordActivity activity = Robolectric.buildActivity(PushUpRecordActivity.class).setup().get();
        // This first tap only starts the 5 s countdown and counts no rep, so the first stored set
        // is the 3 reps that follow.
        tap(activity, 1);
        idle(5);
        // Once the countdown has run out, the pause counter shows the exercise label.
        assertEquals("PULL-UPS", activity.pauseCounterView.getText().toString());
        set(activity, 3, 3);
        set(activity, 5, 5);
        // The last set of 4 reps is ended by the stop, not by the wait, so no pause follows it.
        // This gives 3 + 5 + 4 = 12 reps with a best set of 5.
        tap(activity, 4);
        stop(activity);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialSharingActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("newRecord", false));
        // The result screen is built from the very intent the record screen started, so it shows
        // what was just saved.
        SocialSharingActivity resultScreen = Robolectric.buildActivity(SocialSharingActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, resultScreen.findViewById(R.id.social_sharing_txt_motivation).getVisibility());
        // From the first set's start: its pause and the second's (15 s, 17 s), the sets taking no time.
        assertEquals(activity.getString(R.string.social_sharing_duration, "00:32"),
                ((TextView) resultScreen.findViewById(R.id.social_sharing_duration)).getText().toString());
        // Sets take the odd numbers and pauses the even ones. A set closed by the 7 s wait ends
        // at its last rep and its pause starts there, so a pause holds that wait, the time to the
        // tap and the get-ready countdown after it (7 s + 3 s + 5 s).
        long[][] sets = sets(activity.database);
        assertEquals(5, sets.length);
        // Each row is seq, 0 for a set or 1 for a pause, and the value: reps for a set, seconds
        // for a pause.
        long[][] expected = {{1, 0, 3}, {2, 1, 7 + 3 + 5}, {3, 0, 5}, {4, 1, 7 + 5 + 5}, {5, 0, 4}};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i][0], sets[i][0]);
            assertEquals(expected[i][1] == 0 ? SetType.SET.ordinal() : SetType.PAUSE.ordinal(), sets[i][1]);
            assertEquals(expected[i][2], sets[i][2]);
        }
        // 12 reps at 65 kcal per 100 and 32 s of pause at 0.06 kcal per kg (75) and minute.
        Cursor session = activity.database.getReadableDatabase().rawQuery("SELECT repetitions, best_set, calories FROM sessions", null);
        session.moveToFirst();
        assertEquals(12, session.getInt(0));
        assertEquals(5, session.getInt(1));
        // 12 × 65 / 100 = 7.8 kcal and 75 × 0.06 × 32 / 60 = 2.4 kcal, and the total of 10.2 is
        // stored as 10.
        assertEquals(8 + 2, session.getInt(2));
        session.close();
        // The widget shows the best set, 5.
        assertEquals(activity.getString(R.string.widget_record, 5),
                ((TextView) widgets.getViewFor(widget).findViewById(R.id.widget_record)).getText().toString());
    }

    @Test
    public void aBestSetBelowTheStoredOneIsNoNewRecord() {
        PushUpDatabase database = PushUpDatabase.getInstance(RuntimeEnvironment.getApplication());
        // An earlier record session is stored whose best set is 6.
        long earlier = database.startSession(SessionType.RECORD, 0, 0).getId();
        database.saveSet(earlier, 1, SetType.SET, 6, 0, 1000);
        database.saveSession(earlier, 6, 6, 4, 1000, false);
        PushUpRecordActivity activity = Robolectric.buildActivity(PushUpRecordActivity.class).setup().get();
        tap(activity, 1);
        idle(5);
        // The new session also reaches 6, so an equal best set counts as no new record.
        tap(activity, 6);
        stop(activity);

        // The default of true makes a missing extra fail the assertion as well.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("newRecord", true));
        // The session is still saved, so both the earlier and the new one are counted.
        assertEquals(2, database.getSessionCount());
    }

    @Test
    public void anEmptyRecordIsDiscardedAndReturnsToMain() {
        PushUpRecordActivity activity = Robolectric.buildActivity(PushUpRecordActivity.class).setup().get();
        tap(activity, 1);
        idle(5);
        // Done without a single rep skips the confirm dialog and saves nothing. The screen
        // finishes and the main screen is started through the application.
        activity.onDoneClick(null);

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, activity.database.getSessionCount());
    }

    @Test
    public void theSessionRunsTheVoiceUntilTheResultScreenCloses() throws IOException {
        // The returned list collects every voice clip played from here on.
        List<String> played = VoiceFeedbackServiceTest.listen();
        // Services bound by the screens are created and destroyed as on a phone.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            ActivityController<PushUpRecordActivity> session = Robolectric.buildActivity(PushUpRecordActivity.class).setup();
            tap(session.get(), 1);
            idle(5);
            // The two reps play "1" and "2". The 7 s wait closes the set and plays "rest", and the
            // stop plays "record".
            tap(session.get(), 2);
            idle(7);
            stop(session.get());
            ActivityController<SocialSharingActivity> result = Robolectric.buildActivity(SocialSharingActivity.class,
                    shadowOf(session.get()).getNextStartedActivity()).setup();
            // The record screen goes first while the result screen still lives, and the clips are
            // checked only after that.
            session.destroy();
            VoiceFeedbackServiceTest.idle();
            assertEquals(VoiceFeedbackServiceTest.clips("audio/en", "getReady", "1", "2", "rest", "record"), played);

            result.destroy();
            idle(0);
            // Once the result screen is gone, a rest event plays nothing, so the count stays at
            // the 5 clips above.
            EventManager.getInstance().fire(new RestNowSpeakEvent());
            VoiceFeedbackServiceTest.idle();
            assertEquals(5, played.size());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            // Clears the media data sources registered during the test, so later tests start
            // without them.
            DataSource.reset();
        }
    }

    /** A set of the given reps, its pause after the 7 s wait, and the tap after the given seconds and countdown that end it. */
    private static void set(PushUpRecordActivity activity, int reps, int secondsToTap) {
        tap(activity, reps);
        idle(7);
        idle(secondsToTap);
        // This tap ends the pause and starts the 5 s countdown. It counts no rep of the next set.
        tap(activity, 1);
        idle(5);
    }

    private static void stop(PushUpRecordActivity activity) {
        // With reps counted, done opens a confirm dialog, and its positive button saves. idle(0)
        // runs the tasks that are already due without moving the clock.
        activity.onDoneClick(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    // Taking PushUpActivity lets the training test reuse this helper. Each click on the counter
    // counts one rep.
    static void tap(PushUpActivity activity, int times) {
        for (int i = 0; i < times; i++) {
            activity.counterView.performClick();
        }
    }

    static void idle(double seconds) {
        // Seconds become whole milliseconds, so 1.5 is 1500 ms. idleFor moves the paused looper's
        // clock forward and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Each stored set and pause in order: number, type, value. */
    static long[][] sets(PushUpDatabase database) {
        // Rows come in seq order. The type column holds the enum name, which is turned into its
        // ordinal so a whole row can be compared as longs.
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT seq, type, value FROM sets ORDER BY seq", null);
        // The array is sized by the row count, and moveToNext stops the loop after the last row.
        long[][] rows = new long[cursor.getCount()][];
        for (int i = 0; cursor.moveToNext(); i++) {
            rows[i] = new long[] {cursor.getLong(0), SetType.valueOf(cursor.getString(1)).ordinal(), cursor.getLong(2)};
        }
        cursor.close();
        return rows;
    }
}
