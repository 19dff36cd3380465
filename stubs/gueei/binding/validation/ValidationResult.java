// Stand-in for Android-Binding (gueei.binding.validation): the error messages of one validation.
package gueei.binding.validation;

import java.util.ArrayList;
import java.util.List;

public class ValidationResult {
    private final List<String> errors = new ArrayList<String>();

    void addValidationError(String message) {
        errors.add(message);
    }

    public boolean isValid() {
        return errors.isEmpty();
    }

    public String[] getValidationErrors() {
        return errors.toArray(new String[0]);
    }
}
