/*
 * Creates the database tables and loads the shipped training plans when a database is brought up
 * from an older version. Each edition's public migrate methods forward to the same three
 * package-level steps, so all editions get identical tables. Each step checks the old version
 * itself and runs only from version 0, so calling it on a version-1 database changes nothing. The
 * steps work on the database handle passed in, as PushUpDatabase.onCreate does.
 */
package com.dradatro.android.pushup.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Brings the database of an older version to the current one, in three steps: exercise data (the
 * training plans), session data (sessions with their sets and pauses) and goal data (each user's
 * plan, stage and the highest stage reached). Version 0 stands for no database, so creating the
 * database is the upgrade from version 0. All editions share one layout and one set of plans.
 */
public class ExerciseDataMigrator {

    /**
     * Each line in this asset that is not a comment describes one stage of one plan.
     */
    static final String PLANS_ASSET = "training_plans.txt";

    private static ExerciseDataMigrator instance;

    private final Context context;

    private ExerciseDataMigrator(Context context) {
        this.context = context;
    }

    /**
     * One instance per application context; a call with another application context replaces it.
     */
    public static synchronized ExerciseDataMigrator getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ExerciseDataMigrator(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The edition-named methods differ only in name; all of them run the shared step.
     */
    public void migratePushUpExerciseData(SQLiteDatabase db, long oldVersion) {
        migrateExerciseData(db, oldVersion);
    }

    public void migratePushUpSessionData(SQLiteDatabase db, long oldVersion) {
        migrateSessionData(db, oldVersion);
    }

    public void migratePushUpGoalData(SQLiteDatabase db, long oldVersion) {
        migrateGoalData(db, oldVersion);
    }

    public void migratePullUpExerciseData(SQLiteDatabase db, long oldVersion) {
        migrateExerciseData(db, oldVersion);
    }

    public void migratePullUpSessionData(SQLiteDatabase db, long oldVersion) {
        migrateSessionData(db, oldVersion);
    }

    public void migratePullUpGoalData(SQLiteDatabase db, long oldVersion) {
        migrateGoalData(db, oldVersion);
    }

    public void migrateSitUpExerciseData(SQLiteDatabase db, long oldVersion) {
        migrateExerciseData(db, oldVersion);
    }

    public void migrateSitUpSessionData(SQLiteDatabase db, long oldVersion) {
        migrateSessionData(db, oldVersion);
    }

    public void migrateSitUpGoalData(SQLiteDatabase db, long oldVersion) {
        migrateGoalData(db, oldVersion);
    }

    public void migrateSquatsExerciseData(SQLiteDatabase db, long oldVersion) {
        migrateExerciseData(db, oldVersion);
    }

    public void migrateSquatsSessionData(SQLiteDatabase db, long oldVersion) {
        migrateSessionData(db, oldVersion);
    }

    public void migrateSquatsGoalData(SQLiteDatabase db, long oldVersion) {
        migrateGoalData(db, oldVersion);
    }

    // Plans: a stage row per plan and stage, and its sets and pauses in order, from the shipped asset.
    void migrateExerciseData(SQLiteDatabase db, long oldVersion) {
        if (oldVersion < 1) {
            // stages holds one row per plan and stage; stage_sets holds that stage's sets and
            // pauses, ordered by seq.
            db.execSQL("CREATE TABLE stages (_id INTEGER PRIMARY KEY, plan_id INTEGER NOT NULL, stage INTEGER NOT NULL, interval_days INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE stage_sets (stage_id INTEGER NOT NULL, seq INTEGER NOT NULL, type TEXT NOT NULL, reps INTEGER NOT NULL)");
            // The asset is read as UTF-8 and closed by try-with-resources even when parsing
            // throws.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(PLANS_ASSET), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    // A line such as "2 3 2 S10 P60 S8" gives plan 2, stage 3 and an interval of 2
                    // days, followed by one token per set or pause.
                    String[] fields = line.trim().split("\\s+");
                    ContentValues stage = new ContentValues();
                    stage.put("plan_id", Long.valueOf(fields[0]));
                    stage.put("stage", Integer.valueOf(fields[1]));
                    stage.put("interval_days", Integer.valueOf(fields[2]));
                    // The new row id links the stage_sets rows that follow to this stage.
                    long stageId = db.insert("stages", null, stage);
                    for (int i = 3; i < fields.length; i++) {
                        // A token starting with P is a pause and any other first letter is a set;
                        // substring(1) drops that letter, so S10 stores 10 and P60 stores 60.
                        SetType type = fields[i].charAt(0) == 'P' ? SetType.PAUSE : SetType.SET;
                        // seq is i - 2, so the first token after the three header fields gets seq
                        // 1; in the example S10 is 1, P60 is 2 and S8 is 3.
                        db.execSQL("INSERT INTO stage_sets (stage_id, seq, type, reps) VALUES (?, ?, ?, ?)",
                                new Object[] {Long.valueOf(stageId), Integer.valueOf(i - 2), type.name(), Integer.valueOf(fields[i].substring(1))});
                    }
                }
            } catch (IOException e) {
                // A missing or unreadable asset aborts creation; since SQLiteOpenHelper runs
                // onCreate inside a transaction, the tables created so far are rolled back.
                throw new IllegalStateException("training plans missing: " + PLANS_ASSET, e);
            }
        }
    }

    void migrateSessionData(SQLiteDatabase db, long oldVersion) {
        if (oldVersion < 1) {
            // end_time, repetitions, best_set, calories and uploaded start at 0; a session counts
            // as saved once saveSession writes an end_time above 0.
            db.execSQL("CREATE TABLE sessions (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT NOT NULL, plan_id INTEGER NOT NULL, start_time INTEGER NOT NULL, end_time INTEGER NOT NULL DEFAULT 0, repetitions INTEGER NOT NULL DEFAULT 0, best_set INTEGER NOT NULL DEFAULT 0, calories INTEGER NOT NULL DEFAULT 0, uploaded INTEGER NOT NULL DEFAULT 0)");
            // Sets and pauses share this table and are told apart by type.
            db.execSQL("CREATE TABLE sets (session_id INTEGER NOT NULL, seq INTEGER NOT NULL, type TEXT NOT NULL, value INTEGER NOT NULL, start_time INTEGER NOT NULL, end_time INTEGER NOT NULL)");
        }
    }

    void migrateGoalData(SQLiteDatabase db, long oldVersion) {
        if (oldVersion < 1) {
            db.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY, plan_id INTEGER NOT NULL)");
            // The (user_id, plan_id) key allows one row per user and plan; setCurrentStage relies
            // on it for its INSERT OR IGNORE followed by UPDATE.
            db.execSQL("CREATE TABLE user_stages (user_id INTEGER NOT NULL, plan_id INTEGER NOT NULL, stage INTEGER NOT NULL, max_level INTEGER NOT NULL, PRIMARY KEY (user_id, plan_id))");
        }
    }
}
