/*
 * Turns an X509Certificate, or any subtype, into the text of its subject distinguished name;
 * canConvertFrom gates on the certificate type, and convert checks again and throws
 * IllegalArgumentException on null or other input.
 */
package com.fenlefen.el.coercers;

import com.fenlefen.el.SelectorCoercion;

import java.security.cert.X509Certificate;

public class CertToStringCoercer
        implements SelectorCoercion<String> {
    @Override
    public boolean canConvertFrom(Class<?> fromType) {
        return X509Certificate.class.isAssignableFrom(fromType);
    }

    @Override
    public String convert(Object fromValue, Class<String> toType) {
        if (fromValue == null) {
            throw new IllegalArgumentException("CertToStringCoercer: Cannot coerce a null object.");
        }
        else if (!(fromValue instanceof X509Certificate)) {
            throw new IllegalArgumentException("CertToStringCoercer: Cannot coerce an object of type " + fromValue.getClass() + "to an X509Certificate.");
        }

        final X509Certificate cert = (X509Certificate) fromValue;
        // Only the subject is returned; the issuer, serial number and other certificate fields are
        // dropped.
        return cert.getSubjectDN().getName();

    }
}
