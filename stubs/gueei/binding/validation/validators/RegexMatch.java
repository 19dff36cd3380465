// Stand-in for Android-Binding (gueei.binding.validation.validators): the field's whole text
// must match the pattern.
package gueei.binding.validation.validators;

import gueei.binding.validation.ValidatorBase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RegexMatch {
    String Pattern();

    String ErrorMessage() default "";

    Class<?> Validator() default RegexMatchValidator.class;

    class RegexMatchValidator extends ValidatorBase<RegexMatch> {
        public Class<RegexMatch> getAcceptedAnnotation() {
            return RegexMatch.class;
        }

        protected String doFormatErrorMessage(RegexMatch annotation, String fieldName) {
            return annotation.ErrorMessage();
        }

        protected boolean doValidate(Object value, RegexMatch annotation, Object model) {
            return java.util.regex.Pattern.matches(annotation.Pattern(), value == null ? "" : value.toString());
        }
    }
}
