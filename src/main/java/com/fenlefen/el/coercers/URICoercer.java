package com.fenlefen.el.coercers;

import com.fenlefen.el.SelectorCoercion;

import java.net.URI;

public class URICoercer
        implements SelectorCoercion<java.net.URI> {

    public java.net.URI convert(Object obj, Class<java.net.URI> tClass)  {

        try {
            // Surrounding whitespace is trimmed first; a syntax error is rethrown unchecked with
            // the original as cause.
            return new URI(obj.toString().trim());
        } catch (java.net.URISyntaxException s) {
            throw new RuntimeException(s);
        }
    }

    public boolean canConvertFrom(java.lang.Class<?> cType) {
        return true;
    }
}
