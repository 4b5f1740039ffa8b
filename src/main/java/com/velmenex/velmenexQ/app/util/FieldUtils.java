/*
 * Writes a field of an object by reflection, either from its stored text form or back to its
 * type's zero value. Private fields are opened first. The text path accepts only the types
 * SharedPreferencesUtils stores, so values that class saved can be read back.
 */
package com.velmenex.velmenexQ.app.util;

import java.lang.reflect.Field;

/**
 * Sets fields by reflection, for the preference-backed settings classes.
 */
public class FieldUtils {

    /**
     * Sets the field from its text form, converted to the field's type (String, int, long, float,
     * double, boolean and their boxes). A number that does not parse throws NumberFormatException.
     */
    public static void setValueToFiled(Field field, Object obj, String value) throws IllegalAccessException {
        // Needed for private fields; without it set() throws IllegalAccessException.
        field.setAccessible(true);
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(obj, value);
        } else if (type == int.class || type == Integer.class) {
            // A null or non-numeric text throws NumberFormatException here. The same holds for the
            // long, float and double branches.
            field.set(obj, Integer.valueOf(value));
        } else if (type == long.class || type == Long.class) {
            field.set(obj, Long.valueOf(value));
        } else if (type == float.class || type == Float.class) {
            field.set(obj, Float.valueOf(value));
        } else if (type == double.class || type == Double.class) {
            field.set(obj, Double.valueOf(value));
        } else if (type == boolean.class || type == Boolean.class) {
            // Never throws: any text but "true", ignoring case, becomes false.
            field.set(obj, Boolean.valueOf(value));
        } else {
            // Types outside the list above are refused rather than set wrongly.
            throw new IllegalArgumentException("Unsupported field type " + type + " of " + field.getName());
        }
    }

    /**
     * Sets the field to its type's default: 0, false, or null for objects.
     */
    public static void setDefValueToFiled(Field field, Object obj) throws IllegalAccessException {
        field.setAccessible(true);
        Class<?> type = field.getType();
        // Primitive fields need their typed setter, because set(obj, null) on a primitive throws.
        if (type == int.class) {
            field.setInt(obj, 0);
        } else if (type == long.class) {
            field.setLong(obj, 0L);
        } else if (type == float.class) {
            field.setFloat(obj, 0f);
        } else if (type == double.class) {
            field.setDouble(obj, 0d);
        } else if (type == boolean.class) {
            field.setBoolean(obj, false);
        } else if (type == short.class) {
            field.setShort(obj, (short) 0);
        } else if (type == byte.class) {
            field.setByte(obj, (byte) 0);
        } else if (type == char.class) {
            field.setChar(obj, (char) 0);
        } else {
            // Boxed numbers and Booleans land here too, so they become null, not 0 or false.
            field.set(obj, null);
        }
    }
}
