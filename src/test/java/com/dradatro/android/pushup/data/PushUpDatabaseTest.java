/*
 * Exercises PushUpDatabase through its application-wide instance. Sessions and their sets are
 * written, counted and read back, and training-plan progress is moved stage by stage. Each test
 * first asserts the empty baseline (0, -1 or null), and every later assertion builds on that.
 */
package com.dradatro.android.pushup.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.pushup.model.TrainingPlan;
import com.dradatro.android.pushup.model.TrainingSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushUpDatabaseTest {

    private final PushUpDatabase db = PushUpDatabase.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void savedSessionsCountAndTheBestSetIsTheRecord() {
        assertEquals(0, db.getBestRecord(null));
        long id = db.startSession(SessionType.RECORD, 0, 1000).getId();
        db.saveSet(id, 1, SetType.SET, 12, 1000, 6000);
        db.saveSet(id, 2, SetType.PAUSE, 30, 6000, 36000);
        db.saveSet(id, 3, SetType.SET, 15, 36000, 46000);
        // Sets alone do not make a session count; the count only rises once saveSession has stored
        // the session.
        assertEquals(0, db.getSessionCount());
        db.saveSession(id, 27, 15, 9, 46000, false);
        assertEquals(1, db.getSessionCount());
        // The best record is 15, the larger of the two SET rows (12 and 15); the PAUSE row's 30 is
        // not counted.
        assertEquals(15, db.getBestRecord(null));
        TrainingSession session = db.getSession(id);
        assertEquals(SessionType.RECORD, session.getType());
        assertEquals(27, session.getRepetitions());
        // The expected 15000 ms is the sum of the two SET spans (6000−1000 plus 46000−36000), not
        // the 45000 ms from the first start to the end.
        assertEquals(15000, session.getElapsedTime());

        // A discarded session takes its sets with it.
        db.saveSet(db.startSession(SessionType.TRAINING, 1, 50000).getId(), 1, SetType.SET, 20, 50000, 60000);
        // The sets of a session that has not been saved already take part in the best record: 20
        // beats 15.
        assertEquals(20, db.getBestRecord(null));
        // discardSession takes no id and acts on the session started last; afterwards the best
        // record falls back to 15 and the count stays 1.
        db.discardSession();
        assertEquals(-1, db.getSessionId());
        assertNull(db.getSession());
        assertEquals(15, db.getBestRecord(null));
        assertEquals(1, db.getSessionCount());
    }

    @Test
    public void stageProgressKeepsTheHighestStageAndStaysOnTheLastStagePastTheEnd() {
        assertEquals(-1, db.getActiveStageId());
        assertNull(db.getTrainingPlan());
        long user = db.getUserId();
        // The arguments are the user, the plan id and the stage.
        db.setCurrentStage(user, 1, 1);
        TrainingPlan plan = db.getTrainingPlan();
        assertEquals(1, plan.getId());
        assertEquals(1, plan.getStage());
        assertTrue(db.getActiveStageId() > 0);
        assertEquals(SetType.SET, plan.getSets().get(0).getType());
        assertEquals(SetType.PAUSE, plan.getSets().get(1).getType());
        int last = db.getMaxLevel(1);
        assertEquals(6, last);

        db.setCurrentStage(user, 1, 3);
        // Stepping back to stage 2 moves the active stage, while the user's stored maximum stays
        // at 3.
        db.setCurrentStage(user, 1, 2);
        assertEquals(2, db.getTrainingPlan().getStage());
        assertEquals(3, db.getMaxLevelForUser(user));

        // Completing the last stage stores the stage after it; training stays at the last one.
        db.setCurrentStage(user, 1, last + 1);
        assertEquals(last + 1, db.getMaxLevelForUser(user));
        // With last = 6, the stored maximum becomes 7, yet the active training stage is still 6.
        assertEquals(last, db.getTrainingStage(db.getActiveStageId()).getStage());

        // Switching to plan 2 replaces the stored maximum, so it starts over at 1.
        db.setCurrentStage(user, 2, 1);
        assertEquals(2, db.getPlanId());
        assertEquals(1, db.getMaxLevelForUser(user));
    }
}
