/*
 * Builds a NumberPicker dialog over the shared fourth-step model. The incoming value is shifted by
 * UiUtils' minimum into kilograms or centimetres, converted to the chosen unit and rounded to a
 * whole picker step. On confirm the picked value is converted back and stored on the model. The
 * model is fetched once, before the dialog is shown.
 */
package com.dradatro.android.common.viewmodel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.NumberPicker;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.UiUtils;
import com.dradatro.android.pullup.lite.R;

/**
 * The weight and height pickers of the fourth registration step. Added without a view to the
 * step's activity under the tag "registration4Fragment"; each picker shows whole kilograms or
 * pounds, centimetres or inches, and sets the step's weight (kg) or height (m) when confirmed.
 */
public class Registration4DialogFragment extends Fragment {
    /**
     * Used in both directions: divided into centimetres when the picker opens, multiplied by
     * inches on confirm.
     */
    static final float CENTIMETRES_PER_INCH = 2.54f;

    /**
     * Opens the picker at value, the picker count above UiUtils' minimum (weight in hundredths of
     * a kilogram, height in centimetres).
     */
    public void changeHeightOrWeight(final boolean isWeight, int value, final Boolean metric) {
        final Registration4ViewModel model = ViewModel.getInstance().getRegistrationViewModel().getRegistration4ViewModel();
        final NumberPicker picker = new NumberPicker(getActivity());
        if (isWeight) {
            // Example, metric, with value 5000 and a minimum of 2000: (5000 + 2000) / 100 = 70 kg.
            float kilograms = (value + UiUtils.getWeightMin(getActivity(), metric)) / 100f;
            float factor = metric ? 1f : UiUtils.POUNDS_PER_KILOGRAM;
            // The range is 30 to 350 kg, expressed in pounds when imperial. ceil and floor keep
            // both whole-number ends inside that range.
            picker.setMinValue((int) Math.ceil(30 * factor));
            picker.setMaxValue((int) Math.floor(350 * factor));
            picker.setValue(Math.round(kilograms * factor));
        } else {
            float centimetres = value + UiUtils.getHeightMin(getActivity(), metric);
            float factor = metric ? 1f : 1f / CENTIMETRES_PER_INCH;
            // The range is 120 to 220 cm. In inches it is ceil(47.24) = 48 to floor(86.61) = 86.
            picker.setMinValue((int) Math.ceil(120 * factor));
            picker.setMaxValue((int) Math.floor(220 * factor));
            picker.setValue(Math.round(centimetres * factor));
        }
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                // Imperial heights reach the formatter as the inch count divided by 12, e.g. 72
                // becomes 6.0.
                return isWeight ? UiUtils.getWeightFormatted(getActivity(), v, metric)
                        : UiUtils.getLengthFormatted(getActivity(), metric ? v : v / 12f, metric);
            }
        });
        DialogHelper.showDialog(getActivity(), new AlertDialog.Builder(getActivity()).setView(picker)
                .setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isWeight) {
                            // Weight is always stored in kilograms. Pound values are divided back
                            // by the same factor used to open the picker.
                            model.weight.set(metric ? picker.getValue() : picker.getValue() / UiUtils.POUNDS_PER_KILOGRAM);
                        } else {
                            // Height is stored in metres, e.g. 180 cm becomes 1.8, and 70 in
                            // becomes 70 × 2.54 / 100 = 1.778.
                            model.height.set((metric ? picker.getValue() : picker.getValue() * CENTIMETRES_PER_INCH) / 100f);
                        }
                    }
                }).create());
    }
}
