package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dradatro.android.pushup.data.PushUpDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StageChooseActivityTest {

    private final PushUpDatabase db = PushUpDatabase.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void choosingATrainingDayMakesItTheStageToTrainAt() {
        db.setCurrentStage(db.getUserId(), 2, 1);
        TrainingDayChooseActivity activity = Robolectric.buildActivity(TrainingDayChooseActivity.class).setup().get();
        ListView list = activity.getListView();
        assertEquals("Day 3: 8-10-7-7-10", list.getAdapter().getItem(2));
        list.performItemClick(null, 2, 2);
        assertEquals(3, db.getTrainingPlan().getStage());
        assertEquals(2, db.getPlanId());
        assertTrue(activity.isFinishing());
    }
}
