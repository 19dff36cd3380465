// Stand-in for Android-Binding (gueei.binding), which no registry serves. Inflates a layout and
// binds the attributes in the namespace NAMESPACE to the model's members (see BINDING_ATTRIBUTES).
package gueei.binding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Binder {
    public static final String NAMESPACE = "http://www.gueei.com/android-binding/";
    /**
     * Only these five attributes are ever bound in this stub, and any other attribute in the
     * namespace stays unbound, whereas Android-Binding also binds others, such as itemSource and
     * itemTemplate for list views.
     */
    static final String[] BINDING_ATTRIBUTES = {"text", "onClick", "checked", "visibility", "selectedPosition"};

    static Context application;

    /** A layout's views and, for each view that declares bindings, its binding attributes. */
    public static class InflateResult {
        public View rootView;
        final List<View> views = new ArrayList<View>();
        final List<String[]> attributes = new ArrayList<String[]>();
    }

    public static void init(Application app) {
        application = app;
    }

    public static InflateResult inflateView(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        final InflateResult result = new InflateResult();
        final LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            public View onCreateView(View parent, String name, Context viewContext, AttributeSet attrs) {
                String[] values = new String[BINDING_ATTRIBUTES.length];
                boolean bound = false;
                for (int i = 0; i < values.length; i++) {
                    values[i] = attrs.getAttributeValue(NAMESPACE, BINDING_ATTRIBUTES[i]);
                    bound |= values[i] != null;
                }
                if (!bound) {
                    return null;
                }
                View view;
                try {
                    view = name.indexOf('.') < 0 ? inflater.onCreateView(viewContext, parent, name, attrs)
                        : inflater.createView(viewContext, name, null, attrs);
                } catch (ClassNotFoundException e) {
                    throw new android.view.InflateException(e);
                }
                result.views.add(view);
                result.attributes.add(values);
                return view;
            }

            public View onCreateView(String name, Context viewContext, AttributeSet attrs) {
                return onCreateView(null, name, viewContext, attrs);
            }
        });
        result.rootView = inflater.inflate(layoutId, parent, attachToRoot);
        return result;
    }

    public static View bindView(Context context, InflateResult result, Object model) {
        for (int i = 0; i < result.views.size(); i++) {
            String[] values = result.attributes.get(i);
            for (int a = 0; a < values.length; a++) {
                if (values[a] != null) {
                    bind(result.views.get(i), BINDING_ATTRIBUTES[a], resolve(model, values[a].trim(), context));
                }
            }
        }
        return result.rootView;
    }

    public static View setAndBindContentView(Activity activity, int layoutId, Object model) {
        View view = bindView(activity, inflateView(activity, layoutId, null, false), model);
        activity.setContentView(view);
        return view;
    }

    private static void bind(final View view, final String attribute, final Object source) {
        if (attribute.equals("onClick")) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((Command) source).Invoke(v);
                }
            });
            return;
        }
        final ViewBinding binding = new ViewBinding(view, attribute, source);
        binding.apply();
        if (source instanceof IObservable) {
            ((IObservable<?>) source).subscribe(binding);
            // The view holds the binding; observables hold it weakly, so it lives as long as the view.
            view.addOnAttachStateChangeListener(binding);
        }
        if (!(source instanceof Observable)) {
            return;
        }
        @SuppressWarnings("unchecked")
        final Observable<Object> target = (Observable<Object>) source;
        if (attribute.equals("text") && view instanceof EditText) {
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (target.getType().isAssignableFrom(String.class)
                        && !TextUtils.equals(s, (CharSequence) target.get())) {
                        target.set(s.toString());
                    }
                }
            });
        } else if (attribute.equals("checked") && view instanceof CompoundButton) {
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (!Boolean.valueOf(checked).equals(target.get())) {
                        target.set(checked);
                    }
                }
            });
        } else if (attribute.equals("selectedPosition") && view instanceof AdapterView) {
            ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                    if (!Integer.valueOf(position).equals(target.get())) {
                        target.set(position);
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /** Shows the source's value on the view now and whenever the source changes. */
    private static class ViewBinding implements Observer, View.OnAttachStateChangeListener, Runnable {
        final View view;
        final String attribute;
        final Object source;

        ViewBinding(View view, String attribute, Object source) {
            this.view = view;
            this.attribute = attribute;
            this.source = source;
        }

        public void onPropertyChanged(IObservable<?> property) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                apply();
            } else {
                view.post(this);
            }
        }

        public void run() {
            apply();
        }

        void apply() {
            Object value = source instanceof IObservable ? ((IObservable<?>) source).get() : source;
            if (attribute.equals("text")) {
                CharSequence text = value == null ? "" : value instanceof CharSequence ? (CharSequence) value : value.toString();
                if (!TextUtils.equals(text, ((TextView) view).getText())) {
                    ((TextView) view).setText(text);
                }
            } else if (attribute.equals("checked")) {
                boolean checked = Boolean.TRUE.equals(value);
                if (((CompoundButton) view).isChecked() != checked) {
                    ((CompoundButton) view).setChecked(checked);
                }
            } else if (attribute.equals("visibility")) {
                view.setVisibility(value instanceof Integer ? (Integer) value : Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
            } else if (attribute.equals("selectedPosition") && value != null && (Integer) value >= 0) {
                ((AdapterView<?>) view).setSelection((Integer) value);
            }
        }

        public void onViewAttachedToWindow(View v) {
        }

        public void onViewDetachedFromWindow(View v) {
        }
    }

    /**
     * A dotted path of the model's fields (any visibility, also inherited) or getters, e.g.
     * "email" or "user.firstName"; or "full.class.Name(path, ...)": a Converter built on those paths.
     */
    static Object resolve(Object model, String expression, Context context) {
        int open = expression.indexOf('(');
        if (open < 0) {
            Object value = model;
            for (String name : expression.split("\\.")) {
                value = member(value, name);
            }
            return value;
        }
        String[] names = expression.substring(open + 1, expression.lastIndexOf(')')).split(",");
        List<IObservable<?>> args = new ArrayList<IObservable<?>>();
        for (String name : names) {
            if (name.trim().length() > 0) {
                args.add((IObservable<?>) resolve(model, name.trim(), context));
            }
        }
        try {
            // Only a full class name is accepted here, so a converter must be a class with a
            // public constructor taking IObservable[], while Android-Binding also finds its
            // built-in converters, such as IF and NOT, by their short names.
            Converter<?> converter = (Converter<?>) Class.forName(expression.substring(0, open).trim())
                .getConstructor(IObservable[].class).newInstance((Object) args.toArray(new IObservable<?>[0]));
            converter.context = context;
            return converter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot bind " + expression, e);
        }
    }

    private static Object member(Object target, String name) {
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equals(name)) {
                        field.setAccessible(true);
                        return field.get(target);
                    }
                }
            }
            String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (String getter : new String[] {"get" + suffix, "is" + suffix}) {
                try {
                    return target.getClass().getMethod(getter).invoke(target);
                } catch (NoSuchMethodException e) {
                    // try the next form
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot bind " + name, e);
        }
        throw new IllegalArgumentException("No field or getter " + name + " in " + target.getClass().getName());
    }
}
