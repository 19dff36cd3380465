// Stand-in for Android-Binding (gueei.binding.validation): validates a model's annotated fields.
package gueei.binding.validation;

import gueei.binding.IObservable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ModelValidator {
    /**
     * Runs, for each field of the model and its superclasses, the validator of every annotation
     * that names one (a `Validator()` member), on the field's value (an observable's current value).
     */
    public static ValidationResult ValidateModel(Object model) {
        ValidationResult result = new ValidationResult();
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                for (Annotation annotation : field.getAnnotations()) {
                    Method validatorMember;
                    try {
                        validatorMember = annotation.annotationType().getMethod("Validator");
                    } catch (NoSuchMethodException e) {
                        continue;
                    }
                    try {
                        ValidatorBase<?> validator =
                            (ValidatorBase<?>) ((Class<?>) validatorMember.invoke(annotation)).newInstance();
                        String error = validator.validate(valueOf(field, model), annotation, model, field.getName());
                        if (error != null) {
                            result.addValidationError(error);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return result;
    }

    /** The field's value, or the current value when it holds an observable. */
    public static Object valueOf(Field field, Object model) throws IllegalAccessException {
        field.setAccessible(true);
        Object value = field.get(model);
        return value instanceof IObservable ? ((IObservable<?>) value).get() : value;
    }
}
