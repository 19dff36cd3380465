// Stand-in for Android-Binding (gueei.binding.validation.validators): the field must hold a
// value that is not empty.
package gueei.binding.validation.validators;

import gueei.binding.validation.ValidatorBase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field required; the validator accepts only a non-null value whose string form is
 * non-empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Required {
    String ErrorMessage() default "";

    Class<?> Validator() default RequiredValidator.class;

    class RequiredValidator extends ValidatorBase<Required> {
        public Class<Required> getAcceptedAnnotation() {
            return Required.class;
        }

        protected String doFormatErrorMessage(Required annotation, String fieldName) {
            return annotation.ErrorMessage();
        }

        protected boolean doValidate(Object value, Required annotation, Object model) {
            return value != null && value.toString().length() > 0;
        }
    }
}
