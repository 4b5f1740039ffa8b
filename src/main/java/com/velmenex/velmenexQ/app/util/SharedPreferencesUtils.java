/*
 * Saves and loads an object's plain fields in a private preferences file named after its class.
 * Each field is stored as text under its name. Loading reads the text back through FieldUtils,
 * which converts it to the field's type. Only fields declared on the class itself are handled.
 */
package com.velmenex.velmenexQ.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stores an object's fields in shared preferences, one file per class and one key per field name.
 * Only instance fields of the types FieldUtils converts are stored.
 */
public class SharedPreferencesUtils {

    private Context context;

    public SharedPreferencesUtils(Context context) {
        // Keeps the application context when there is one, so the instance outlives no screen it
        // was made from.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences getSp(Class<?> clazz) {
        // The class name picks the file. Objects of one class share it, and a renamed class starts
        // empty.
        return context.getSharedPreferences(clazz.getName(), Context.MODE_PRIVATE);
    }

    private static boolean isStored(Field field) {
        int modifiers = field.getModifiers();
        // Static and final fields are never stored or loaded.
        if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
            return false;
        }
        Class<?> type = field.getType();
        // The same type list FieldUtils.setValueToFiled converts, so a saved field can always be
        // read back.
        return type == String.class || type == int.class || type == Integer.class || type == long.class
                || type == Long.class || type == float.class || type == Float.class || type == double.class
                || type == Double.class || type == boolean.class || type == Boolean.class;
    }

    /**
     * Saves one field of the object; a null value removes its key.
     */
    public void saveOne(Object obj, Field field) throws IllegalAccessException {
        SharedPreferences.Editor editor = getSp(obj.getClass()).edit();
        put(editor, obj, field);
        // apply writes in the background; the change is already visible to later reads in this
        // process.
        editor.apply();
    }

    /**
     * Saves every stored field of the object.
     */
    public void save(Object obj) throws IllegalAccessException {
        SharedPreferences.Editor editor = getSp(obj.getClass()).edit();
        // getDeclaredFields leaves out inherited fields.
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (isStored(field)) {
                put(editor, obj, field);
            }
        }
        editor.apply();
    }

    private void put(SharedPreferences.Editor editor, Object obj, Field field) throws IllegalAccessException {
        field.setAccessible(true);
        Object value = field.get(obj);
        if (value == null) {
            editor.remove(field.getName());
        } else {
            // Every type is saved as text: 5 as "5" and true as "true". Loading has to use
            // getString for this reason.
            editor.putString(field.getName(), value.toString());
        }
    }

    /**
     * Sets the object's stored fields from the saved values of its class; fields with no saved
     * value keep theirs.
     */
    public void getObjectFromSp(Class<?> clazz, Object obj) throws IllegalAccessException {
        SharedPreferences sp = getSp(clazz);
        // The class passed in chooses both the file and the fields, so it should be the class the
        // object was saved as.
        for (Field field : clazz.getDeclaredFields()) {
            if (isStored(field) && sp.contains(field.getName())) {
                // Saved text that no longer parses for the field's type throws
                // NumberFormatException.
                FieldUtils.setValueToFiled(field, obj, sp.getString(field.getName(), null));
            }
        }
    }

    /**
     * Removes every saved value of the object's class.
     */
    public void clear(Object obj) {
        // Empties the class's whole file, for every object of that class.
        getSp(obj.getClass()).edit().clear().apply();
    }
}
