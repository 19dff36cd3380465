/*
 * Static helpers that read the app configuration through ApplicationStatus on each call. On the
 * reminder path, getNextTrainingDay finds a day from the sessions table and the current plan.
 * scheduleReminder then moves that day to the settings' time and hands it to setTrainingAlarm,
 * which keeps a single alarm by reusing one PendingIntent. The counter font is loaded once and
 * kept in a static field, guarded by the class lock.
 */
package com.dradatro.android.pushup.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.ads.AdBanner;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.StorageUtil;
import com.dradatro.android.common.viewmodel.VoiceFeedbackLanguageInfo;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.activities.PushUpMode;
import com.dradatro.android.pushup.activities.PushUpRecordActivity;
import com.dradatro.android.pushup.activities.PushUpTrainingActivity;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.model.TrainingPlan;
import com.dradatro.android.pushup.viewmodel.NotificationSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * The exercise apps' helpers: the counter font, the exercise's name, calories, the ad banner, the
 * next training's alarm, opening screens and URLs, and whether a voice language is at hand.
 */
public final class ExerciseHelper {
    /**
     * Asset path the font is loaded from; the file must be in the app's assets.
     */
    static final String FONT_PATH = "fonts/ChaletComprime-CologneEight.otf";
    /** The broadcast the next training's alarm sends. */
    public static final String ACTION_TRAINING_REMINDER = "com.dradatro.android.pushup.TRAINING_REMINDER";

    private static Typeface typeface;

    private ExerciseHelper() {
    }

    public static Typeface loadTypeface(Context context) {
        // Creates a new Typeface on every call; getTypeface caches the first one.
        return Typeface.createFromAsset(context.getAssets(), FONT_PATH);
    }

    /** The counter font, loaded once. */
    public static synchronized Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = loadTypeface(context);
        }
        return typeface;
    }

    /** The exercise's name for the given count, e.g. "pull-ups". */
    public static String getExerciseName(Context context, int count) {
        // The configuration's plurals resource picks the form for count, e.g. the singular for 1
        // in English.
        return context.getResources().getQuantityString(configuration().getPluralsResId(), count);
    }

    /** The exercise's name for the given count in capitals, as the counter's label shows it. */
    public static String getCounterLabel(Context context, int count) {
        // Uppercases in the device's default locale, so the label follows local case rules.
        return getExerciseName(context, count).toUpperCase(Locale.getDefault());
    }

    /** The banner in the screen's ad space; none in the pro edition. */
    public static AdBanner createAdBanner(View rootView, Activity activity) {
        View space = rootView.findViewById(R.id.ad_space);
        // Returns null both when the layout has no ad space and in the pro edition, so callers
        // must handle null.
        if (space == null || configuration().isPro()) {
            return null;
        }
        return new AdBanner(activity, (ViewGroup) space);
    }

    /** The configuration's value is the kcal of 100 repetitions. */
    public static int caloriesForReps(int reps) {
        // Worked example: 25 repetitions with a configured value of 30 give 750 / 100 = 7.5, which
        // Math.round turns into 8.
        return Math.round(reps * configuration().getMetValue() / 100f);
    }

    /** 0.06 kcal per kg of the user's weight and minute. */
    public static int caloriesForDuration(long millis) {
        // Worked example: 80 kg for 30 minutes (1,800,000 ms) gives 0.06 × 80 × 30 = 144 kcal.
        return Math.round(0.06f * configuration().getUser().weight.get().floatValue() * (millis / 60000f));
    }

    /**
     * Sets the alarm of the next training at the given time, replacing an earlier one. The
     * callers pass false for the flag.
     */
    public static void setTrainingAlarm(Context context, Calendar time, boolean flag) {
        Intent intent = new Intent(ACTION_TRAINING_REMINDER).setPackage(context.getPackageName());
        // The fixed request code 0 and the same explicit-package intent yield the same
        // PendingIntent each time, so AlarmManager replaces the earlier alarm instead of adding
        // another.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device when it fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), operation);
    }

    /**
     * The day of the next training: the last training's day plus the current stage's interval, today
     * before the first training.
     */
    public static Calendar getNextTrainingDay(PushUpDatabase database) {
        Calendar day = Calendar.getInstance();
        // COALESCE turns the no-training case into 0, which the check below treats as no training
        // yet.
        long lastTraining = DatabaseUtils.longForQuery(database.getReadableDatabase(),
                "SELECT COALESCE(MAX(end_time), 0) FROM sessions WHERE type = ?", new String[] {SessionType.TRAINING.name()});
        TrainingPlan plan = database.getTrainingPlan();
        // Without a stored plan the day also stays today, even after trainings.
        if (lastTraining > 0 && plan != null) {
            day.setTimeInMillis(lastTraining);
            // Adds to the last end time and keeps its time of day; e.g. a Monday end with
            // intervalDays 2 gives Wednesday, rolling over month ends.
            day.add(Calendar.DAY_OF_MONTH, plan.getIntervalDays());
        }
        return day;
    }

    /**
     * Sets the training reminder for the given day at the reminder time (the first such time still to
     * come), with a calendar entry where the settings ask for one. Does nothing while the reminder is
     * off.
     */
    public static void scheduleReminder(Context context, Calendar day, boolean flag) {
        NotificationSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getNotificationSettings();
        if (!settings.notificationEnabled.get()) {
            return;
        }
        Calendar time = settings.notificationTime.get();
        // Cloned so the caller's day is not changed by the setters below.
        Calendar reminder = (Calendar) day.clone();
        reminder.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        reminder.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        reminder.set(Calendar.SECOND, 0);
        reminder.set(Calendar.MILLISECOND, 0);
        // Steps a whole day at a time until the reminder is no longer in the past; e.g. day today,
        // time 18:00 and now 19:30 give tomorrow at 18:00.
        while (reminder.before(Calendar.getInstance())) {
            reminder.add(Calendar.DAY_OF_MONTH, 1);
        }
        setTrainingAlarm(context, reminder, flag);
        // An insert screen opens on every call while this setting is on; NEW_TASK is needed
        // because context may not be an activity.
        if (settings.notificationCalendarEntry.get()) {
            context.startActivity(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, reminder.getTimeInMillis())
                    .putExtra(CalendarContract.Events.TITLE, context.getString(R.string.settings_reminder_title))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens the session screen of the mode. */
    public static void openSessionScreen(Activity activity, PushUpMode mode) {
        // Every mode other than TRAINING opens the record screen.
        Class<?> screen = mode == PushUpMode.TRAINING ? PushUpTrainingActivity.class : PushUpRecordActivity.class;
        activity.startActivity(new Intent(activity, screen));
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Built-in languages ship with the app; a downloaded one is there when its folder is.
     */
    public static boolean isLanguageAvailable(VoiceFeedbackLanguageInfo info) {
        // Built-in languages skip the storage check entirely.
        if (info.isBuiltIn.get().booleanValue()) {
            return true;
        }
        // The && skips the folder check when storage is unavailable; the folder is the storage
        // path, then voices/pushup/ and the language.
        return StorageUtil.isStorageAvailable() && new File(StorageUtil.getStoragePath() + File.separator + "voices"
                + File.separator + "pushup" + File.separator + info.language.get()).isDirectory();
    }

    private static ProjectConfiguration configuration() {
        return ApplicationStatus.getInstance().getAppConfiguration();
    }
}
