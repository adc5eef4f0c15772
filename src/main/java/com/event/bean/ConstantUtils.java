package com.event.bean;

import java.lang.reflect.Field;

/**
 * Maps between a constant's name and the JSON key its {@link JSONField} gives; a name or key with
 * no annotated constant maps to itself.
 */
public final class ConstantUtils {

    /** The JSON key of the constant with this name. */
    public static String getConstantValue(Class<?> constants, String name) {
        try {
            // getField finds only public fields; a non-public constant falls back to its name.
            JSONField field = constants.getField(name).getAnnotation(JSONField.class);
            if (field != null) {
                return field.value();
            }
        } catch (NoSuchFieldException e) {
            // not a constant: the name is the key
        }
        return name;
    }

    /** The name of the constant sent under this JSON key. */
    public static String getConstantName(Class<?> constants, String key) {
        // With two constants under one key, which name returns is not fixed, since getFields has
        // no set order.
        for (Field field : constants.getFields()) {
            JSONField jsonField = field.getAnnotation(JSONField.class);
            if (jsonField != null && jsonField.value().equals(key)) {
                return field.getName();
            }
        }
        return key;
    }
}
