package com.fenlefen.el.coercers;

import com.fenlefen.el.SelectorCoercion;
import com.fenlefen.trace.Trace;

/**
 * A coercer that converts from a String to a Class<T> object.
 */
public class ClassCoercer implements SelectorCoercion<Class> {

    /**
     * Converts to a class from a string.
     * @param obj is converted into a string then treated as a classname and converted
     * into a class object.
     * @param tClass is ignored.
     * @return the class if it exists otherwise null.
     */
    public Class convert(Object obj, Class<Class> tClass) {

        // Catching Throwable also covers linkage and initialization errors from loading the class;
        // every failure is traced and becomes a null result.
        try {
            return Class.forName(obj.toString());
        } catch (Throwable t) {
            Trace.error(t);
        }

        return null;
    }

    @Override
    public boolean canConvertFrom(Class<?> clazz) {
        return String.class.isAssignableFrom(clazz);
    }
}
