/*
 * Converts between plain Java objects and org.json values using reflection. toJson walks a value
 * recursively: strings, numbers, booleans, enums, collections and maps get direct forms, and any
 * other object becomes a JSON object of its mapped fields. fromJson is driven by the target type,
 * builds objects through their no-argument constructors and fills only the fields whose names
 * appear as keys. isMapped decides which fields take part in both directions.
 */
package com.dradatro.android.webservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Turns the web service's data classes into JSON and back, field by field under the field's name.
 * Null fields are left out.
 */
public final class JsonMapper {

    private JsonMapper() {
    }

    /**
     * The checks run in order, so a CharSequence becomes a String before anything else. Null is
     * returned as is, and putOpt then drops null values, so null fields and null map entries never
     * appear in the output. An enum becomes its name, and a collection becomes an array of
     * converted items.
     */
    public static Object toJson(Object value) throws JSONException {
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value == null || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Map keys go through String.valueOf, so the key 7 becomes "7".
                object.putOpt(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        // Walks from the runtime class up to Object, subclass first. If a superclass declares a
        // field with the same name, its value is written later and replaces the subclass value.
        for (Class<?> type = value.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!isMapped(field)) {
                    continue;
                }
                object.putOpt(field.getName(), toJson(get(field, value)));
            }
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(Object json, Class<T> type) throws JSONException {
        return (T) read(json, type);
    }

    /**
     * Handles one level of generics by treating the first type argument as the item type and the
     * JSON as an array; for example, List<String> reads each element as a String.
     */
    private static Object read(Object json, Type type) throws JSONException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(read(array.get(i), itemType));
            }
            return list;
        }
        Class<?> cls = (Class<?>) type;
        // Untyped and org.json targets get the parsed value unchanged.
        if (cls == Object.class || cls == JSONObject.class || cls == JSONArray.class) {
            return json;
        }
        if (cls == String.class) {
            // Any JSON value becomes its text form, so the number 5 reads as "5".
            return json.toString();
        }
        if (cls == Boolean.class || cls == boolean.class) {
            // A non-Boolean value goes through Boolean.valueOf, so "true" in any case gives true
            // and every other text gives false.
            return json instanceof Boolean ? json : Boolean.valueOf(json.toString());
        }
        if (json instanceof Number) {
            Number number = (Number) json;
            // Numbers are narrowed by the Number methods, so 3.7 read as an int gives 3.
            if (cls == Integer.class || cls == int.class) return number.intValue();
            if (cls == Long.class || cls == long.class) return number.longValue();
            if (cls == Float.class || cls == float.class) return number.floatValue();
            if (cls == Double.class || cls == double.class) return number.doubleValue();
            if (cls == Byte.class || cls == byte.class) return number.byteValue();
            if (cls == Short.class || cls == short.class) return number.shortValue();
        }
        // Any other target must be a JSON object and have a no-argument constructor. Keys missing
        // from the JSON leave the constructor's values in place.
        JSONObject object = (JSONObject) json;
        try {
            Object result = cls.getDeclaredConstructor().newInstance();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (isMapped(field) && object.has(field.getName())) {
                        Object value = read(object.get(field.getName()), field.getGenericType());
                        // A JSON null for a primitive field is skipped, so the field keeps its
                        // default instead of failing on unboxing.
                        if (value != null || !field.getType().isPrimitive()) {
                            field.set(result, value);
                        }
                    }
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as a missing constructor, are reported as JSONException so
            // callers handle a single exception type.
            throw new JSONException("cannot read " + cls.getName() + ": " + e);
        }
    }

    /**
     * Static, transient and synthetic fields are never mapped.
     */
    private static boolean isMapped(Field field) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
            return false;
        }
        // Making the field accessible lets both directions read and write private fields. This
        // happens every time a field is checked.
        field.setAccessible(true);
        return true;
    }

    /**
     * An access failure yields null, and toJson then leaves the field out.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
