package gueei.binding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dradatro.android.pullup.lite.R;

import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.validators.EqualsTo;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reset-password form's layout bound to a model shaped like ResetPasswordViewModel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BinderTest {
    static class Form {
        @Required(ErrorMessage = "invalidEmail")
        @RegexMatch(ErrorMessage = "invalidEmail", Pattern = "[a-z]+@[a-z]+\\.[a-z]{2,4}")
        private Observable<CharSequence> email = new Observable<CharSequence>(CharSequence.class, "");
        @EqualsTo(Observable = "email", ErrorMessage = "differ")
        Observable<CharSequence> confirm = new Observable<CharSequence>(CharSequence.class, "a@b.at");
        View clicked;
        public Command rtResetPasswordCommand = new Command() {
            public void Invoke(View view, Object... args) {
                clicked = view;
            }
        };
    }

    @Test
    public void bindsTextBothWaysClicksAndValidatesTheModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Form form = new Form();
        ViewGroup root = (ViewGroup) Binder.setAndBindContentView(activity, R.layout.activity_reset_password, form);
        EditText email = (EditText) root.getChildAt(0);

        assertArrayEquals(new String[] {"invalidEmail", "invalidEmail", "differ"},
            ModelValidator.ValidateModel(form).getValidationErrors());
        email.setText("a@b.at");
        assertEquals("a@b.at", form.email.get());
        assertEquals(0, ModelValidator.ValidateModel(form).getValidationErrors().length);
        form.email.set("c@d");
        assertEquals("c@d", email.getText().toString());
        assertArrayEquals(new String[] {"invalidEmail", "differ"}, ModelValidator.ValidateModel(form).getValidationErrors());

        root.getChildAt(1).performClick();
        assertSame(root.getChildAt(1), form.clicked);
    }

    @Test
    public void dependentObservableRecalculatesWhenADependencyChanges() {
        final Observable<Integer> unit = new Observable<Integer>(Integer.class, 1);
        DependentObservable<Boolean> metric = new DependentObservable<Boolean>(Boolean.class, unit) {
            public Boolean calculateValue(Object... args) {
                return (Integer) args[0] == 1;
            }
        };
        final int[] notified = {0};
        Observer observer = new Observer() {
            public void onPropertyChanged(IObservable<?> property) {
                notified[0]++;
            }
        };
        metric.subscribe(observer);
        assertEquals(true, metric.get());
        unit.set(2);
        assertEquals(false, metric.get());
        assertEquals(1, notified[0]);
    }
}
