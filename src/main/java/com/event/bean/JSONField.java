package com.event.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key that a constant is sent under (see {@link ConstantUtils}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JSONField {
    /**
     * Runtime retention lets ConstantUtils read it by reflection; it goes on fields only.
     */
    String value();
}
