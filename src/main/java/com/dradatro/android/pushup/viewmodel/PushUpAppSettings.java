/*
 * Extends the shared AppSettings with push-up flags about the training plan and stage, each a
 * Setting with a storage key and a default. All five boolean flags default to false, and the
 * training-day override id defaults to -1. Four of the flags have predicates that unwrap them to
 * primitives.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.util.settings.Setting;
import com.dradatro.android.common.viewmodel.AppSettings;

public class PushUpAppSettings extends AppSettings {
    public static final String KEY_OLD_TRAINING_PLAN = "oldTrainingPlan";
    public static final String KEY_STAGE_CHOSEN = "stageChosen";
    public static final String KEY_STAGE_UPGRADED = "stageUpgraded";
    public static final String KEY_STARTED_FROM_MFP = "StartedFromMFP";
    public static final String KEY_TRAINING_PLAN_COMPLETED = "trainingPlanCompleted";
    public static final String KEY_USER_TRAINING_DAY_OVERRIDE_DAY_ID = "trainingDayOverrideDayId";
    public Setting<Boolean> stageChosen = new Setting(Boolean.class, KEY_STAGE_CHOSEN, Boolean.valueOf(false));
    public Setting<Boolean> oldTrainingPlan = new Setting(Boolean.class, KEY_OLD_TRAINING_PLAN, Boolean.valueOf(false));
    /**
     * These final fields cannot be pointed at another Setting object, whereas the references in
     * stageChosen, oldTrainingPlan and startedFromMFP can be replaced by callers.
     */
    public final Setting<Boolean> stageUpgraded = new Setting(Boolean.class, KEY_STAGE_UPGRADED, Boolean.valueOf(false));
    public final Setting<Boolean> trainingPlanCompleted = new Setting(Boolean.class, KEY_TRAINING_PLAN_COMPLETED, Boolean.valueOf(false));
    public final Setting<Integer> trainingDayOverrideDayId = new Setting(Integer.class, KEY_USER_TRAINING_DAY_OVERRIDE_DAY_ID, Integer.valueOf(-1));
    public Setting<Boolean> startedFromMFP = new Setting(Boolean.class, KEY_STARTED_FROM_MFP, Boolean.valueOf(false));

    /**
     * booleanValue() unboxes, so this and the other predicates rely on get() not returning null.
     */
    public boolean isStageChosen() {
        return this.stageChosen.get().booleanValue();
    }

    public boolean isOldTrainingPlan() {
        return this.oldTrainingPlan.get().booleanValue();
    }

    public boolean isStageUpgraded() {
        return this.stageUpgraded.get().booleanValue();
    }

    public boolean isTrainingPlanCompleted() {
        return this.trainingPlanCompleted.get().booleanValue();
    }
}
