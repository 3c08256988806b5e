package com.fenlefen.el.coercers;

import com.fenlefen.el.SelectorCoercion;

import java.net.URL;

public class URLCoercer
        implements SelectorCoercion<java.net.URL> {

    public URLCoercer() {

    }

    public java.net.URL convert(Object obj, Class<java.net.URL> tClass)  {

        try {
            // Leading and trailing whitespace is trimmed; a malformed URL is rethrown unchecked,
            // keeping the original as cause.
            return new URL(obj.toString().trim());
        } catch (java.net.MalformedURLException urle) {
            throw new RuntimeException(urle);
        }
    }

    public boolean canConvertFrom(java.lang.Class<?> cType) {
        return true;
    }
}
