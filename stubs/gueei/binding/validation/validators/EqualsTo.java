// Stand-in for Android-Binding (gueei.binding.validation.validators): the field must equal the
// model's field named by Observable (texts compared as strings).
package gueei.binding.validation.validators;

import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidatorBase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EqualsTo {
    String Observable();

    String ErrorMessage() default "";

    Class<?> Validator() default EqualsToValidator.class;

    class EqualsToValidator extends ValidatorBase<EqualsTo> {
        public Class<EqualsTo> getAcceptedAnnotation() {
            return EqualsTo.class;
        }

        protected String doFormatErrorMessage(EqualsTo annotation, String fieldName) {
            return annotation.ErrorMessage();
        }

        protected boolean doValidate(Object value, EqualsTo annotation, Object model) {
            Object other;
            try {
                other = ModelValidator.valueOf(findField(model.getClass(), annotation.Observable()), model);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            if (value instanceof CharSequence && other instanceof CharSequence) {
                return value.toString().equals(other.toString());
            }
            return value == null ? other == null : value.equals(other);
        }

        private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
            for (; c != null; c = c.getSuperclass()) {
                try {
                    return c.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            throw new NoSuchFieldException(name);
        }
    }
}
