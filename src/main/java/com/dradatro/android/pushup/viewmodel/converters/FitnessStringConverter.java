/*
 * Binding converter that yields the exercise name ExerciseHelper returns for the current context
 * and the fixed value 2.
 */
package com.dradatro.android.pushup.viewmodel.converters;

import com.dradatro.android.pushup.util.ExerciseHelper;

import gueei.binding.Converter;
import gueei.binding.IObservable;

public class FitnessStringConverter extends Converter<CharSequence> {
    public FitnessStringConverter(IObservable<?>[] observables) {
        super(CharSequence.class, observables);
    }

    @Override
    public String calculateValue(Object... args) {
        // The observable args are ignored, so every recalculation repeats this same lookup.
        return ExerciseHelper.getExerciseName(getContext(), 2);
    }
}
