/*
 * Renders an InetSocketAddress as host text without its port; convert rejects null or
 * non-InetSocketAddress input with IllegalArgumentException before choosing which form of the host
 * to return.
 */
package com.fenlefen.el.coercers;

import com.fenlefen.el.SelectorCoercion;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * A coercer that converts from a InetSocketAddress to a String object.
 */
public class InetSocketAddressToStringCoercer
        implements SelectorCoercion<String> {

    public boolean canConvertFrom(Class<?> fromType) {
        return InetSocketAddress.class.isAssignableFrom(fromType);
    }

    public String convert(Object fromValue, Class<String> toType) {
        if (fromValue == null) {
            throw new IllegalArgumentException("InetSocketAddressToStringCoercer: Cannot coerce a null object.");
        }
        else if (!(fromValue instanceof InetSocketAddress)) {
            throw new IllegalArgumentException("InetSocketAddressToStringCoercer: Cannot coerce an object of type " + fromValue.getClass() + "to an InetSocketAddress.");
        }

        InetSocketAddress sAddress = (InetSocketAddress) fromValue;
        // getAddress is null when the socket address was created unresolved.
        InetAddress address = sAddress.getAddress();
        return (address != null)? address.getHostAddress() : sAddress.getHostString();
    }
}
