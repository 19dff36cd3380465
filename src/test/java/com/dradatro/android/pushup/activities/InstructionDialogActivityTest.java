/*
 * Checks the flow after the training instructions. The first continue opens the usage hints,
 * continuing from those opens the training session, and a later continue from the instructions
 * goes straight to the session.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.android.pullup.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Phone.Network.class, Phone.Battery.class})
public class InstructionDialogActivityTest {

    @Test
    public void continueShowsTheUsageHintsOnceThenOpensTheSession() {
        // The order matters: the first two steps show the hints once, and the third step expects
        // them not to appear again.
        assertEquals(UsageDialogActivity.class, continueFrom(InstructionDialogActivity.class, instructions()));
        // The usage dialog receives the same extras by reusing the instructions intent with its
        // class swapped.
        assertEquals(PushUpTrainingActivity.class, continueFrom(UsageDialogActivity.class,
                instructions().setClass(RuntimeEnvironment.getApplication(), UsageDialogActivity.class)));
        assertEquals(PushUpTrainingActivity.class, continueFrom(InstructionDialogActivity.class, instructions()));
    }

    private static Intent instructions() {
        return new Intent(RuntimeEnvironment.getApplication(), InstructionDialogActivity.class).putExtra("pushUpType", PushUpMode.TRAINING);
    }

    private static Class<?> continueFrom(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Each screen has its own continue button, so the id is chosen by screen class.
        activity.findViewById(screen == UsageDialogActivity.class ? R.id.usage_continue : R.id.instruction_continue).performClick();
        try {
            // The started intent names the next screen's class. A ClassNotFoundException is
            // rethrown as an AssertionError, so the test fails instead of having to declare the
            // checked exception.
            return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
