// Stand-in for Android-Binding (gueei.binding.validation): checks one field against the
// annotation it carries. A validation annotation names its validator in `Class<?> Validator()`.
package gueei.binding.validation;

import java.lang.annotation.Annotation;

public abstract class ValidatorBase<A extends Annotation> {
    public abstract Class<A> getAcceptedAnnotation();

    protected abstract String doFormatErrorMessage(A annotation, String fieldName);

    /** value is the field's value (an observable's current value), model the object validated. */
    protected abstract boolean doValidate(Object value, A annotation, Object model);

    /** Returns null when the value passes, else the error message. */
    final String validate(Object value, Annotation annotation, Object model, String fieldName) {
        A a = getAcceptedAnnotation().cast(annotation);
        return doValidate(value, a, model) ? null : doFormatErrorMessage(a, fieldName);
    }
}
