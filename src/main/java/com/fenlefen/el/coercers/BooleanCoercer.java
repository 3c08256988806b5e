package com.fenlefen.el.coercers;

import com.fenlefen.el.SelectorCoercion;

/**
 * A coercer that converts from a String ("0" or "1") to a Boolean object.
 */
public class BooleanCoercer implements SelectorCoercion<Boolean> {

    public Boolean convert(Object obj, Class<Boolean> tClass) {

        // Matches the exact text only, so "true", " 1" or "01" all give null rather than a
        // Boolean.
        switch(obj.toString()) {
            case "0":
                return false;
            case "1":
                return true;
            default:
                return null;
        }
    }

    @Override
    public boolean canConvertFrom(Class<?> clazz) {
        return String.class.isAssignableFrom(clazz);
    }
}
