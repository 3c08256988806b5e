package com.fenlefen.el.coercers;

import com.fenlefen.el.SelectorCoercion;

import java.util.regex.Pattern;

/**
 * A coercer that converts from a String to a Pattern object.
 */
public class PatternCoercer implements SelectorCoercion<Pattern> {
    /**
     * Converts to a pattern from a string.
     * @param obj is converted into a string then treated as a regular expression.
     * @param tClass is ignored.
     * @return the compiled pattern.
     */
    public Pattern convert(Object obj, Class<Pattern> tClass) {
        // Compiles with no flags; an invalid expression throws PatternSyntaxException out of
        // convert.
        return Pattern.compile(obj.toString());
    }

    @Override
    public boolean canConvertFrom(Class<?> clazz) {
        // Accepts String, StringBuilder and any other CharSequence.
        return CharSequence.class.isAssignableFrom(clazz);
    }
}
