/*
 * Lists every stage of the user's current plan, labelled by stage number and set repetitions. A
 * tap makes that stage the current one in the same plan. describeSets is shared with
 * StageChooseActivity for the labels.
 */
package com.dradatro.android.pushup.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.data.PushUpDatabase;
import com.dradatro.android.pushup.data.SetType;
import com.dradatro.android.pushup.model.TrainingPlan;
import com.dradatro.android.pushup.model.TrainingSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the training day within the current plan: the chosen stage becomes the one to train at
 * next.
 */
public class TrainingDayChooseActivity extends ListActivity {
    private PushUpDatabase database;
    private List<TrainingPlan> days;

    // The repetitions of the plan's sets at its stage, e.g. "2-3-2-2-3".
    static String describeSets(TrainingPlan plan) {
        StringBuilder text = new StringBuilder();
        for (TrainingSet set : plan.getSets()) {
            // Pauses are skipped: sets 2, pause 60, 3 give "2-3", and a plan with no sets gives an
            // empty string.
            if (set.getType() == SetType.SET) {
                // The dash goes before every number except the first, so the text never starts or
                // ends with one.
                text.append(text.length() == 0 ? "" : "-").append(set.getReps());
            }
        }
        return text.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.training_day_choose_title);
        database = PushUpDatabase.getInstance(this);
        // Before any plan was chosen getPlanId returns -1, which matches no stages, so the list is
        // empty.
        days = database.getStages(database.getPlanId());
        List<String> labels = new ArrayList<String>();
        for (TrainingPlan day : days) {
            // Each label shows the stage number and its set repetitions, in ascending stage order
            // as getStages returns them.
            labels.add(getString(R.string.training_day_item, day.getStage(), describeSets(day)));
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The plan stays the same and only the stage changes; choosing a lower stage keeps the
        // higher max_level already reached.
        database.setCurrentStage(database.getUserId(), database.getPlanId(), days.get(position).getStage());
        // No result is set; the caller sees the new stage on its next database read.
        finish();
    }
}
