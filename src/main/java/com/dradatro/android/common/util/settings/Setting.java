/*
 * Binds an observable value to one SharedPreferences key. get reads the key on every call and
 * falls back to the default when the key is absent, so no value is cached in the object. set picks
 * a typed put by the declared class, or stores the mapper's string. It then commits, marks the
 * setting dirty and notifies observers. All settings share one static preferences object, which
 * SettingsInitializer must set before any get or set.
 */
package com.dradatro.android.common.util.settings;

import android.content.SharedPreferences;

import gueei.binding.Observable;

/**
 * One persisted setting: an observable whose value lives in the app's SharedPreferences under its key
 * (default value while none is stored). Booleans, numbers and strings are stored as such; other types
 * through a mapper that turns them into strings.
 */
public class Setting<T> extends Observable<T> {

    /**
     * Turns a setting's value into the string it is stored as, and back.
     */
    public interface Mapper<T> {
        String map(T value);

        T unmap(String stored);
    }

    /**
     * A null value maps to null, and a stored string is returned as the CharSequence unchanged.
     */
    public static final Mapper<CharSequence> mapperCharSequence = new Mapper<CharSequence>() {
        public String map(CharSequence value) {
            return value == null ? null : value.toString();
        }

        public CharSequence unmap(String stored) {
            return stored;
        }
    };

    public static final Mapper<Float> mapperFloat = new Mapper<Float>() {
        public String map(Float value) {
            return value == null ? null : value.toString();
        }

        public Float unmap(String stored) {
            // Float.valueOf throws NumberFormatException if the stored string is not a number.
            return stored == null ? null : Float.valueOf(stored);
        }
    };

    /**
     * Shared by every Setting. It is null until SettingsInitializer assigns it, and any get, set
     * or restoreDefaultValue before that throws NullPointerException.
     */
    static SharedPreferences preferences;

    private final Class<T> type;
    private final String key;
    private final T defaultValue;
    private final Mapper<T> mapper;
    /**
     * Kept in memory only. It starts false for each new Setting object and does not survive a
     * restart.
     */
    private boolean dirty;

    public Setting(Class<T> type, String key, T defaultValue) {
        this(type, key, defaultValue, null);
    }

    public Setting(Class<T> type, String key, T defaultValue, Mapper<T> mapper) {
        // Gives the observable its initial value. get is overridden, though, so reads always come
        // from the preferences.
        super(type, defaultValue);
        this.type = type;
        this.key = key;
        this.defaultValue = defaultValue;
        this.mapper = mapper;
    }

    protected T getDefaultValue() {
        return defaultValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Because the key is known to exist past this point, the fallback arguments of the getX
        // calls below are never returned.
        if (!preferences.contains(key)) {
            return getDefaultValue();
        }
        if (mapper != null) {
            // A mapper-backed value is always read as a String, which matches how set writes it.
            return mapper.unmap(preferences.getString(key, null));
        }
        Object value;
        if (type == Boolean.class) {
            value = preferences.getBoolean(key, false);
        } else if (type == Integer.class) {
            value = preferences.getInt(key, 0);
        } else if (type == Long.class) {
            value = preferences.getLong(key, 0L);
        } else if (type == Float.class) {
            value = preferences.getFloat(key, 0f);
        } else {
            // Any other type is read as a String and cast without a check. A Setting of Double,
            // for example, is written by set as "1.5" and read back as a String, so the caller
            // that expects a Double gets a ClassCastException.
            value = preferences.getString(key, null);
        }
        // SharedPreferences throws ClassCastException when the stored type differs from the one
        // asked for, for example an int read with getBoolean.
        return (T) value;
    }

    @Override
    public void set(T value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Setting null removes the key, so the next get returns the default and never null unless
        // the default is null.
        if (value == null) {
            editor.remove(key);
        } else if (mapper != null) {
            editor.putString(key, mapper.map(value));
        } else if (type == Boolean.class) {
            editor.putBoolean(key, (Boolean) value);
        } else if (type == Integer.class) {
            editor.putInt(key, (Integer) value);
        } else if (type == Long.class) {
            editor.putLong(key, (Long) value);
        } else if (type == Float.class) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // commit writes synchronously, so a get that follows sees the new value.
        editor.commit();
        // This is set on every call, even when the value is unchanged.
        dirty = true;
        notifyChanged();
    }

    /**
     * True once the value was set after the last setClean.
     */
    public boolean isDirty() {
        return dirty;
    }

    public void setClean() {
        dirty = false;
    }

    /**
     * Drops the stored value, so the default applies again.
     *
     * @param notify whether observers are told of the change
     */
    public void restoreDefaultValue(boolean notify) {
        // This leaves the dirty flag as it is.
        preferences.edit().remove(key).commit();
        if (notify) {
            notifyChanged();
        }
    }
}
