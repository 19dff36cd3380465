/*
 * Wraps one SQLite file behind a per-process singleton: ExerciseDataMigrator creates its tables
 * and plan rows, and this class reads and writes sessions, sets and the user's place in a plan.
 * The current session's id lives only in memory; startSession sets it and discardSession clears
 * it. The user's place is split over users (the current plan) and user_stages (stage and highest
 * stage per plan), and the stage queries join the two. loadStage opens the file once on a worker
 * thread, so later calls on the main thread reuse the open database.
 */
package com.dradatro.android.pushup.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.model.TrainingPlan;
import com.dradatro.android.pushup.model.TrainingSession;
import com.dradatro.android.pushup.model.TrainingSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: sessions with their sets and pauses, the shipped training plans and
 * each user's plan and stage. The session started last is the current one until another starts
 * or it is discarded.
 */
public class PushUpDatabase extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "pushup.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old version on existing files.
     */
    static final int DATABASE_VERSION = 1;
    /** The database is local to the device and holds one user. */
    private static final long LOCAL_USER_ID = 1L;

    private static PushUpDatabase instance;

    private final Context context;
    /**
     * This id is not stored in the database, so a new process or a new instance starts with no
     * current session.
     */
    private long sessionId = -1L;

    private PushUpDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized PushUpDatabase getInstance(Context context) {
        // Keeps one instance per application context, so every caller shares the open database and
        // sessionId.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushUpDatabase(context.getApplicationContext());
        }
        return instance;
    }

    // Every edition creates the same layout: the upgrade from version 0.
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three steps run from version 0, inside the transaction SQLiteOpenHelper opens for
        // onCreate, so an exception leaves no half-built tables.
        ExerciseDataMigrator migrator = ExerciseDataMigrator.getInstance(context);
        migrator.migrateExerciseData(db, 0);
        migrator.migrateSessionData(db, 0);
        migrator.migrateGoalData(db, 0);
    }

    // An existing database is upgraded by the edition's configuration.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).upgradeDatabase(db, oldVersion);
    }

    /**
     * Opens the database, creating it with the shipped plans on the first start, away from the
     * main thread, then runs the callback on the activity's main thread.
     */
    public void loadStage(Activity activity, Runnable callback) {
        // Each call starts a new thread; the callback reaches the main thread only after the open
        // has finished.
        new Thread(new StageLoader(this, activity, callback), "StageLoader").start();
    }

    // Sessions

    public TrainingSession startSession(SessionType type, long planId, long startTime) {
        ContentValues values = new ContentValues();
        values.put("type", type.name());
        values.put("plan_id", planId);
        values.put("start_time", startTime);
        // insert returns -1 on failure; then sessionId is -1, getSession(-1) finds no row and null
        // is returned.
        sessionId = getWritableDatabase().insert("sessions", null, values);
        return getSession(sessionId);
    }

    /** The id of the current session, -1 when there is none. */
    public long getSessionId() {
        return sessionId;
    }

    public TrainingSession getSession() {
        return sessionId == -1L ? null : getSession(sessionId);
    }

    /** Removes the current session with its sets and pauses. */
    public void discardSession() {
        // Sets are deleted first and the session row second; clearing the id afterwards makes
        // getSession() return null.
        String[] args = {String.valueOf(sessionId)};
        SQLiteDatabase db = getWritableDatabase();
        db.delete("sets", "session_id = ?", args);
        db.delete("sessions", "_id = ?", args);
        sessionId = -1L;
    }

    /** Stores a set (value: repetitions) or a pause (value: seconds) of a session. */
    public void saveSet(long sessionId, int seqNo, SetType type, int value, long startTime, long endTime) {
        ContentValues values = new ContentValues();
        values.put("session_id", sessionId);
        values.put("seq", seqNo);
        values.put("type", type.name());
        values.put("value", value);
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        // The session id is not checked against the sessions table.
        getWritableDatabase().insert("sets", null, values);
    }

    /** Stores a session's totals; from then on it counts as saved. */
    public void saveSession(long id, int repetitions, int bestSet, int calories, long endTime, boolean uploaded) {
        ContentValues values = new ContentValues();
        values.put("repetitions", repetitions);
        values.put("best_set", bestSet);
        values.put("calories", calories);
        values.put("end_time", endTime);
        values.put("uploaded", uploaded);
        // An id with no row updates nothing; writing an end_time above 0 is what getSessionCount
        // counts.
        getWritableDatabase().update("sessions", values, "_id = ?", new String[] {String.valueOf(id)});
    }

    /** The session with the given id, null if there is none. The elapsed time sums its sets. */
    public TrainingSession getSession(long id) {
        // The subquery sums end_time - start_time over the session's sets only, with pauses
        // excluded; e.g. sets at 0–30000 and 60000–95000 give 65000, and a session with no sets
        // gives 0 through COALESCE.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, type, start_time, end_time, repetitions, "
                + "(SELECT COALESCE(SUM(end_time - start_time), 0) FROM sets WHERE session_id = sessions._id AND type = ?), best_set "
                + "FROM sessions WHERE _id = ?", new String[] {SetType.SET.name(), String.valueOf(id)});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Columns go to the constructor as id, type, start, end, elapsed (column 5),
            // repetitions (4) and best set (6).
            return new TrainingSession(cursor.getLong(0), SessionType.valueOf(cursor.getString(1)), cursor.getLong(2),
                    cursor.getLong(3), cursor.getLong(5), cursor.getInt(4), cursor.getInt(6));
        } finally {
            cursor.close();
        }
    }

    /** The number of saved sessions. */
    public int getSessionCount() {
        // Started sessions still at end_time 0 are not counted.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "sessions", "end_time > 0");
    }

    /** The most repetitions in a single set, 0 before the first set. */
    public int getBestRecord(Context context) {
        // Pauses are excluded by the type filter; the context argument is not used by the query.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT COALESCE(MAX(value), 0) FROM sets WHERE type = ?", new String[] {SetType.SET.name()});
    }

    // Training plans and stages

    public long getUserId() {
        return LOCAL_USER_ID;
    }

    /** The user's current plan, -1 before a stage was chosen. */
    public long getPlanId() {
        return longOrDefault("SELECT plan_id FROM users WHERE _id = ?", -1L, String.valueOf(getUserId()));
    }

    /** Makes the plan the user's current one at the given stage and keeps the highest stage reached. */
    public void setCurrentStage(long userId, long planId, int stage) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // INSERT OR REPLACE keeps exactly one users row per id, so choosing a plan replaces
            // the current one.
            db.execSQL("INSERT OR REPLACE INTO users (_id, plan_id) VALUES (?, ?)", new Object[] {userId, planId});
            // This creates the plan's row on the first choice only; for an existing row it does
            // nothing and the UPDATE below takes over.
            db.execSQL("INSERT OR IGNORE INTO user_stages (user_id, plan_id, stage, max_level) VALUES (?, ?, ?, ?)",
                    new Object[] {userId, planId, stage, stage});
            // max_level only grows: with max 5, choosing stage 2 gives stage 2 and max 5, and
            // choosing 7 sets both to 7.
            db.execSQL("UPDATE user_stages SET stage = ?, max_level = MAX(max_level, ?) WHERE user_id = ? AND plan_id = ?",
                    new Object[] {stage, stage, userId, planId});
            // Without this call, endTransaction rolls back all three statements together.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The number of stages of the plan. */
    public int getMaxLevel(long planId) {
        // MAX over a plan with no rows yields NULL, so the default 0 is returned.
        return (int) longOrDefault("SELECT MAX(stage) FROM stages WHERE plan_id = ?", 0L, String.valueOf(planId));
    }

    /** The highest stage the user reached in the current plan; one past the last once it is completed. */
    public int getMaxLevelForUser(long userId) {
        // The join on plan_id limits the result to the user's current plan; before any choice no
        // row matches and 0 is returned.
        return (int) longOrDefault("SELECT user_stages.max_level FROM user_stages JOIN users ON users._id = user_stages.user_id "
                + "AND users.plan_id = user_stages.plan_id WHERE users._id = ?", 0L, String.valueOf(userId));
    }

    /** The stage the user trains at, -1 before one was chosen. Past the plan's end it stays at the last stage. */
    public long getActiveStageId() {
        // Picks the highest stage row not above the user's stage: with stages 1–6 and a user stage
        // of 7 this is the stage 6 row; with no users row the result is -1.
        return longOrDefault("SELECT stages._id FROM stages JOIN users ON users.plan_id = stages.plan_id "
                + "JOIN user_stages ON user_stages.user_id = users._id AND user_stages.plan_id = users.plan_id "
                + "WHERE users._id = ? AND stages.stage <= user_stages.stage ORDER BY stages.stage DESC LIMIT 1",
                -1L, String.valueOf(getUserId()));
    }

    /** The plan at the stage the user trains at, null before one was chosen. */
    public TrainingPlan getTrainingPlan() {
        // With -1 no stages row matches, so the result is null.
        return getTrainingStage(getActiveStageId());
    }

    /** The plan at the given stage with its sets and pauses in order, null if there is none. */
    public TrainingPlan getTrainingStage(long stageId) {
        SQLiteDatabase db = getReadableDatabase();
        String[] args = {String.valueOf(stageId)};
        Cursor cursor = db.rawQuery("SELECT plan_id, stage, interval_days FROM stages WHERE _id = ?", args);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            List<TrainingSet> sets = new ArrayList<TrainingSet>();
            // The same id filters stage_sets, and seq keeps the shipped order of sets and pauses.
            Cursor setCursor = db.rawQuery("SELECT type, reps FROM stage_sets WHERE stage_id = ? ORDER BY seq", args);
            try {
                while (setCursor.moveToNext()) {
                    sets.add(new TrainingSet(SetType.valueOf(setCursor.getString(0)), setCursor.getInt(1)));
                }
            } finally {
                setCursor.close();
            }
            // Constructor order: plan id, stage row id, stage number, interval days, sets.
            return new TrainingPlan(cursor.getLong(0), stageId, cursor.getInt(1), cursor.getInt(2), sets);
        } finally {
            cursor.close();
        }
    }

    /** Each plan at its first stage, by plan. */
    public List<TrainingPlan> getPlans() {
        // Plans without a stage 1 row do not appear.
        return getTrainingStages("SELECT _id FROM stages WHERE stage = 1 ORDER BY plan_id");
    }

    /** The plan at each of its stages, in order. */
    public List<TrainingPlan> getStages(long planId) {
        return getTrainingStages("SELECT _id FROM stages WHERE plan_id = ? ORDER BY stage", String.valueOf(planId));
    }

    /**
     * Runs the id query, then calls getTrainingStage for each row, which costs two more queries
     * per row while the outer cursor stays open; no rows give an empty list.
     */
    private List<TrainingPlan> getTrainingStages(String sql, String... args) {
        List<TrainingPlan> stages = new ArrayList<TrainingPlan>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                stages.add(getTrainingStage(cursor.getLong(0)));
            }
        } finally {
            cursor.close();
        }
        return stages;
    }

    private long longOrDefault(String sql, long defaultValue, String... args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            // A missing row and a NULL first column, such as MAX over no rows, both give the
            // default.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : defaultValue;
        } finally {
            cursor.close();
        }
    }

    /** Opens the database on its own thread and hands the callback to the activity's main thread. */
    static final class StageLoader implements Runnable {
        private final PushUpDatabase database;
        private final Activity activity;
        private final Runnable callback;

        StageLoader(PushUpDatabase database, Activity activity, Runnable callback) {
            this.database = database;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The result is not used: the query forces getReadableDatabase to open the file on
            // this thread, and to create it on the first start.
            database.getActiveStageId();
            // Because this runs on a worker thread, runOnUiThread posts the callback to the main
            // thread's queue.
            activity.runOnUiThread(callback);
        }
    }
}
