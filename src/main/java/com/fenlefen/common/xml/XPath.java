package com.fenlefen.common.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/** An XPath expression, read from text and compiled.
 *
 */
public class XPath {

	final XPathExpression expression;

	private XPath(XPathExpression expression) {
		this.expression = expression;
	}

	/** Reads the whole text and compiles it; an invalid expression throws XPathExpressionException. */
	public static XPath read(Reader reader) throws IOException, XPathExpressionException {
		StringWriter text = new StringWriter();
		reader.transferTo(text);
		return new XPath(XPathFactory.newInstance().newXPath().compile(text.toString()));
	}
}
