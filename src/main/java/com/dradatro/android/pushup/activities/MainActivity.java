/*
 * Builds the main screen from activity_main, bound to the shared MainViewModel. Its two click
 * handlers open the instruction dialog with the chosen PushUpMode.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradatro.android.common.ui.drawer.DradatroDrawerActivity;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.viewmodel.MainViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

/**
 * The main screen: the user's name and the login button, the unit system, and the way into a
 * training or a record session through the instruction dialog. The drawer leads to the other
 * screens.
 */
public class MainActivity extends DradatroDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainViewModel viewModel = PushUpViewModel.getInstance().getMainViewModel();
        // The view model is a shared instance, so every onCreate points it at the newest
        // MainActivity.
        viewModel.activity = this;
        // Binder inflates the layout and binds its views to the view model's properties before it
        // becomes the content view.
        setContentView(Binder.bindView(this, Binder.inflateView(this, R.layout.activity_main, null, false), viewModel));
    }

    /**
     * Public, with a View parameter, in the form a layout onClick attribute calls.
     */
    public void onTrainingClick(View view) {
        openInstructions(PushUpMode.TRAINING);
    }

    public void onRecordClick(View view) {
        openInstructions(PushUpMode.RECORD);
    }

    private void openInstructions(PushUpMode mode) {
        // The enum goes in the "pushUpType" extra as a Serializable, so the instruction dialog
        // reads it back as a PushUpMode.
        startActivity(new Intent(this, InstructionDialogActivity.class)
                .putExtra("pushUpType", mode));
    }
}
