package com.fenlefen.el.coercers;

import com.fenlefen.el.DictionaryResolver;
import com.fenlefen.el.Selector;
import com.fenlefen.el.SelectorCoercion;

/**
 * A coercer for properties that the resolvers could not find. What such a
 * property evaluates to is decided by the configured missing-property
 * behaviour: an empty string, null, or a replacement literal.
 */
public class DictionaryCoercer implements SelectorCoercion<String> {

    Selector.MissingPropertyBehaviour behaviour = null;
    String replaceLiteral = null;

    public void setBehaviour(Selector.MissingPropertyBehaviour behaviour, String replacementString) {
        this.behaviour = behaviour;
        this.replaceLiteral = replacementString;
    }

    public String convert(Object obj, Class<String> tClass) {

        // A null behaviour would make this switch throw, which is why canConvertFrom declines
        // every type until a behaviour is set.
        switch(behaviour) {
            case EMPTY_STRING:
                return "";
            case THROW_EXCEPTION:
                // THROW_EXCEPTION gives null here, so any throwing is left to whatever handles the
                // result.
                return null;
            // Every other behaviour, including any not listed, returns the replacement literal,
            // which may itself be null.
            default:
                return replaceLiteral;
        }
    }

    public DictionaryCoercer(Selector.MissingPropertyBehaviour behaviour, String literal) {
        this.behaviour = behaviour;
        this.replaceLiteral = literal;
    }

    @Override
    public boolean canConvertFrom(Class<?> clazz) {
        return behaviour != null && DictionaryResolver.isResolvable(clazz);
    }
}
