package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.logging.Log2;

import gueei.binding.validation.ValidatorBase;

/**
 * Validator for the WeightValidation annotation. It checks the host argument, which must be a
 * Float; value is not read.
 */
public class Registration4ViewModel$WeightValidation$WeightValidator extends
    ValidatorBase<Registration4ViewModel$WeightValidation> {

	@Override
	public Class<Registration4ViewModel$WeightValidation> getAcceptedAnnotation() {
		return Registration4ViewModel$WeightValidation.class;
	}

	@Override
    protected String doFormatErrorMessage(Registration4ViewModel$WeightValidation annotation,
                                          String fieldTitle) {
        // Returns the annotation's key unchanged and ignores fieldTitle, so toastValidationResult
        // can match the key.
        return annotation.ErrorMessage();
    }

	@Override
	protected boolean doValidate(Object host,
			Registration4ViewModel$WeightValidation annotationInstance, Object value) {

        Float number;
        // A null host fails validation.
        if (host == null)
            return false;
        else
            number = (Float) host;

        Log2.d(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
            "registration4ViewModel::weightValidator::doValidate: " + number);

        // The bounds are inclusive, so 30 and 350 both pass.
        if (number < 30.0f || number > 350.0f)
            return false;

        return true;
	}

}
