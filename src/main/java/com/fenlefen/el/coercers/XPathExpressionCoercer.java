package com.fenlefen.el.coercers;

import com.fenlefen.common.xml.XPath;
import com.fenlefen.common.xml.XPathExecutor;
import com.fenlefen.el.SelectorCoercion;

import java.io.StringReader;

import javax.el.ELException;

/**
 * A coercer that converts from a String to an XPath object.
 */
public class XPathExpressionCoercer implements SelectorCoercion<XPathExecutor> {
    /**
     * Converts to an XPath executor from a string.
     * @param obj is converted into a string then read as an XPath expression.
     * @param tClass ignored.
     * @return an executor for the expression; an ELException is thrown if it cannot be read.
     */
    public XPathExecutor convert(Object obj, Class<XPathExecutor> tClass) {

        try {
            // Any failure reading the expression, checked or unchecked, becomes an ELException
            // whose message includes the expression text.
            return new XPathExecutor(XPath.read(new StringReader(obj.toString())));
        } catch (Exception ex) {
            throw new ELException("expression error: " + obj.toString(), ex);
        }
    }

    @Override
    public boolean canConvertFrom(Class<?> clazz) {
        // Any CharSequence is accepted because convert only uses its toString.
        return CharSequence.class.isAssignableFrom(clazz);
    }
}
