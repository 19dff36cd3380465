/*
 * Checks stage and training-day choice in the lite edition. Choosing a list position stores plan
 * id or stage as position + 1, and the main screen reached afterwards opens the instruction dialog
 * in training or record mode and lists three drawer screens. After a stage upgrade the choice
 * returns a result to its caller instead of opening a screen. The database instance is fetched
 * from the application for each test.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class StageChooseActivityTest {

    private final PushUpDatabase db = PushUpDatabase.getInstance(RuntimeEnvironment.getApplication());

    @ClassRule
    public static AppStart.WebserviceRule webservice = new AppStart.WebserviceRule();

    @Test
    public void aLoggedInUserChoosesAStageAndFromThenOnStartsOnTheMainScreen() throws Exception {
        User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        user.id.set(7L);
        user.email.set("anna@example.org");
        user.firstName.set("Anna");
        user.lastName.set("Berg");
        // With a logged-in user and no stage yet, start leads to the stage choice.
        StageChooseActivity stages = (StageChooseActivity) AppStart.launch();
        assertEquals("Stage 2: 6-6-4-4-5", stages.getListView().getAdapter().getItem(1));
        stages.getListView().performItemClick(null, 1, 1);
        // Position 1 stores plan id 2, and the plan begins at stage 1.
        assertEquals(2, db.getPlanId());
        assertEquals(1, db.getTrainingPlan().getStage());

        // The main screen is built from the intent the stage choice started.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(stages).getNextStartedActivity()).setup().get();
        assertEquals("Anna Berg", ((TextView) main.findViewById(R.id.main_user_name)).getText().toString());
        main.findViewById(R.id.main_training).performClick();
        // Both buttons open the same instruction dialog and differ only in the mode extra.
        assertEquals(PushUpMode.TRAINING, instructionMode(shadowOf(main).getNextStartedActivity()));
        main.findViewById(R.id.main_record).performClick();
        assertEquals(PushUpMode.RECORD, instructionMode(shadowOf(main).getNextStartedActivity()));
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        String[] screens = {"pushup.activities.SettingsActivity", "gamification.activities.LeaderboardActivity",
                "pushup.activities.GoProActivity"};
        // The lite drawer has exactly these three entries, and each one starts the class named by
        // the package prefix plus its entry.
        assertEquals(screens.length, drawer.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            drawer.performItemClick(null, i, i);
            assertEquals("com.dradatro.android." + screens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // With a stage chosen, start now leads straight to the main screen.
        assertTrue(AppStart.launch() instanceof MainActivity);
    }

    // Fails unless the intent opens the instruction dialog, then returns its mode extra.
    private static PushUpMode instructionMode(Intent intent) {
        assertEquals("com.dradatro.android.pushup.activities.InstructionDialogActivity", intent.getComponent().getClassName());
        return (PushUpMode) intent.getSerializableExtra("pushUpType");
    }

    @Test
    public void afterAStageUpgradeTheChoiceReturnsToTheResultScreen() {
        PushUpAppSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
        settings.stageUpgraded.set(Boolean.TRUE);
        StageChooseActivity stages = Robolectric.buildActivity(StageChooseActivity.class).setup().get();
        // The caller is the result screen, as after an upgrade.
        shadowOf(stages).setCallingActivity(new ComponentName(stages, "com.dradatro.android.pushup.activities.SocialSharingActivity"));
        stages.getListView().performItemClick(null, 2, 2);
        // The choice answers its caller with OK and opens nothing. It clears the upgrade flag and
        // stores plan id 3 for position 2.
        assertEquals(Activity.RESULT_OK, shadowOf(stages).getResultCode());
        assertEquals(null, shadowOf(stages).getNextStartedActivity());
        assertFalse(settings.isStageUpgraded());
        assertEquals(3, db.getPlanId());
    }

    @Test
    public void choosingATrainingDayMakesItTheStageToTrainAt() {
        // Puts the user at plan 2, stage 1, so the day list shows that plan's days.
        db.setCurrentStage(db.getUserId(), 2, 1);
        TrainingDayChooseActivity activity = Robolectric.buildActivity(TrainingDayChooseActivity.class).setup().get();
        ListView list = activity.getListView();
        assertEquals("Day 3: 8-10-7-7-10", list.getAdapter().getItem(2));
        list.performItemClick(null, 2, 2);
        // Position 2 is day 3, which becomes the stage. The plan stays 2 and the screen finishes.
        assertEquals(3, db.getTrainingPlan().getStage());
        assertEquals(2, db.getPlanId());
        assertTrue(activity.isFinishing());
    }
}
