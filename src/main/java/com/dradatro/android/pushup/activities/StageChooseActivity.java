/*
 * Lists each training plan at its first stage, labelled with its id and its set repetitions. A tap
 * stores that plan and stage as the user's current one through the database and updates the stage
 * flags in the app settings. The activity then either returns a result to its caller or opens the
 * main screen.
 */
package com.dradatro.android.pushup.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.model.TrainingPlan;
import com.dradatro.android.pushup.viewmodel.PushUpAppSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the stage to train at: the chosen plan starts at its first day, the stage is marked
 * chosen, and the main screen opens. Started for a result (after a stage upgrade), it returns
 * instead.
 */
public class StageChooseActivity extends ListActivity {
    private PushUpDatabase database;
    private List<TrainingPlan> plans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.stage_choose_title);
        database = PushUpDatabase.getInstance(this);
        // getPlans gives one entry per plan at stage 1, ordered by plan id; labels are built in
        // the same order, so a list position indexes plans directly.
        plans = database.getPlans();
        List<String> labels = new ArrayList<String>();
        for (TrainingPlan plan : plans) {
            // The label combines the plan id with the set repetitions, e.g. plan 2 with sets 5, 4
            // and 3 shows its id and "5-4-3".
            labels.add(getString(R.string.stage_choose_item, plan.getId(), TrainingDayChooseActivity.describeSets(plan)));
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        TrainingPlan plan = plans.get(position);
        // The plan is stored at its own stage, which for these entries is 1; setCurrentStage keeps
        // any higher stage already reached as max_level.
        database.setCurrentStage(database.getUserId(), plan.getId(), plan.getStage());
        PushUpAppSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings();
        // The flags are written after the database call, so the stage is stored by the time the
        // next screen reads stageChosen.
        settings.stageChosen.set(Boolean.TRUE);
        settings.stageUpgraded.set(Boolean.FALSE);
        // getCallingActivity is non-null only when this activity was started with
        // startActivityForResult; then the caller gets RESULT_OK instead of a new main screen.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
