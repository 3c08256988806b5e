/*
 * Produces the string form of a Structure by delegating to its own toString, and throws
 * ELException for any other object.
 */
package com.fenlefen.el.coercers;

import com.fenlefen.el.SelectorCoercion;
import com.fenlefen.el.Structure;

import javax.el.ELException;

/**
 * A coercer that converts from a Structure hierarchy into a string.
 **/

public class StructureToStringCoercer implements SelectorCoercion<String> {

    public boolean canConvertFrom(Class<?> clazz) {
        // Uses equals rather than isAssignableFrom, so a subclass of Structure is not offered here
        // even though convert's instanceof would accept it.
        return clazz.equals(Structure.class);
    }

    public String convert(Object obj, Class<String> toType) {
        if (obj instanceof Structure) {
            return obj.toString();
        } else {
            throw new ELException("StructureToStringCoercer: Cannot coerce object.");
        }
    }
}
