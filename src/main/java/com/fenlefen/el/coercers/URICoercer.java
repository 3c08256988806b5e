/*
 * Builds a URI from any value's trimmed toString. canConvertFrom accepts every type, and a syntax
 * error is rethrown as an unchecked RuntimeException.
 */
package com.fenlefen.el.coercers;

import com.fenlefen.el.SelectorCoercion;

import java.net.URI;
import java.net.URISyntaxException;

public class URICoercer
        implements SelectorCoercion<URI> {

    public URI convert(Object obj, Class<URI> tClass)  {

        try {
            return new URI(obj.toString().trim());
        } catch (URISyntaxException s) {
            throw new RuntimeException(s);
        }
    }

    public boolean canConvertFrom(Class<?> cType) {
        return true;
    }
}
