package com.fenlefen.common.xml;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;

/** Runs an XPath expression against DOM nodes.
 *
 */
public class XPathExecutor {

	private final XPath xpath;

	public XPathExecutor(XPath xpath) {
		this.xpath = xpath;
	}

	/** Evaluates the expression against the node and returns the result as a String. */
	public String evaluate(Node node) throws XPathExpressionException {
		return xpath.expression.evaluate(node);
	}
}
