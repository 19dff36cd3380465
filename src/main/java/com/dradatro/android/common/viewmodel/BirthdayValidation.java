/*
 * Declares a runtime field annotation for the binding library's model validation. The class named
 * by Validator() is run on the annotated field. It accepts a Calendar no later than this moment
 * MINIMUM_AGE years back, and reports the annotation's ErrorMessage unchanged when the check
 * fails.
 */
package com.dradatro.android.common.viewmodel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Calendar;

import gueei.binding.validation.ValidatorBase;

/**
 * Marks the registration birthday: a user must be at least 13 years old (the registration starts
 * one day short of that, see Registration3ViewModel.getInitialCalendar).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BirthdayValidation {
    int MINIMUM_AGE = 13;

    String ErrorMessage();

    Class<?> Validator() default BirthdayValidator.class;

    class BirthdayValidator extends ValidatorBase<BirthdayValidation> {

        @Override
        public Class<BirthdayValidation> getAcceptedAnnotation() {
            return BirthdayValidation.class;
        }

        @Override
        protected String doFormatErrorMessage(BirthdayValidation annotation, String fieldName) {
            return annotation.ErrorMessage();
        }

        @Override
        protected boolean doValidate(Object value, BirthdayValidation annotation, Object model) {
            Calendar latest = Calendar.getInstance();
            latest.add(Calendar.YEAR, -MINIMUM_AGE);
            // A null value fails. An equal instant passes because only after() rejects, so a
            // birthday exactly now minus 13 years to the millisecond is accepted.
            return value != null && !((Calendar) value).after(latest);
        }
    }
}
