package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.logging.Log2;

import gueei.binding.validation.ValidatorBase;

/**
 * Validator for the HeightValidation annotation. It checks the host argument, which must be a
 * Float; value is not read.
 */
public class Registration4ViewModel$HeightValidation$HeightValidator extends
    ValidatorBase<Registration4ViewModel$HeightValidation> {

	@Override
	public Class<Registration4ViewModel$HeightValidation> getAcceptedAnnotation() {
		return Registration4ViewModel$HeightValidation.class;
	}

	@Override
    protected String doFormatErrorMessage(Registration4ViewModel$HeightValidation annotation,
                                          String fieldTitle) {
        // Returns the annotation's key unchanged and ignores fieldTitle, so toastValidationResult
        // can match the key.
        return annotation.ErrorMessage();
    }

	@Override
	protected boolean doValidate(Object host,
			Registration4ViewModel$HeightValidation annotationInstance, Object value) {
        Float number;
        // A null host fails validation.
        if (host == null)
            return false;
        else
            number = (Float) host;

        Log2.d(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                "registration4ViewModel::HeightValidator::doValidate: " + number);

        // The bounds are inclusive, so 1.2 and 2.2 both pass.
        if (number < 1.2f || number > 2.2f)
            return false;

        return true;
	}

}
