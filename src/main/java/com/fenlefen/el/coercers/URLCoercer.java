/*
 * Builds a URL from any value's trimmed toString and accepts every source type. A malformed URL is
 * rethrown as an unchecked RuntimeException wrapping the MalformedURLException.
 */
package com.fenlefen.el.coercers;

import com.fenlefen.el.SelectorCoercion;

import java.net.MalformedURLException;
import java.net.URL;

public class URLCoercer
        implements SelectorCoercion<URL> {

    public URLCoercer() {

    }

    public URL convert(Object obj, Class<URL> tClass)  {

        try {
            return new URL(obj.toString().trim());
        } catch (MalformedURLException urle) {
            throw new RuntimeException(urle);
        }
    }

    public boolean canConvertFrom(Class<?> cType) {
        return true;
    }
}
