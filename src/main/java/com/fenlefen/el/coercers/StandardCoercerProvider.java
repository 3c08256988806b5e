/*
 * Registers a coercion for each of six target types and four more to String, when Selector's
 * static initializer loads this provider through ServiceLoader. Selector tries the coercions to
 * one type in the order they were added, so these come after the DictionaryCoercer that Selector
 * adds to String first.
 */
package com.fenlefen.el.coercers;

import com.fenlefen.common.xml.XPathExecutor;
import com.fenlefen.el.CoercerProvider;
import com.fenlefen.el.Selector;

import java.net.URI;
import java.net.URL;
import java.util.regex.Pattern;

/** Registers the coercers of this package for their target types; Selector finds it with
 * ServiceLoader.
 */
public class StandardCoercerProvider extends CoercerProvider {

	@Override
	public void registerCoercers() {
		Selector.addCoercion(Boolean.class, new BooleanCoercer());
		Selector.addCoercion(Class.class, new ClassCoercer());
		Selector.addCoercion(Pattern.class, new PatternCoercer());
		Selector.addCoercion(URI.class, new URICoercer());
		Selector.addCoercion(URL.class, new URLCoercer());
		Selector.addCoercion(XPathExecutor.class, new XPathExpressionCoercer());
		// The first String coercer whose canConvertFrom accepts the value's class converts it, so
		// swapping these lines changes which one handles a class that several accept.
		Selector.addCoercion(String.class, new CertToStringCoercer());
		Selector.addCoercion(String.class, new InetSocketAddressToStringCoercer());
		Selector.addCoercion(String.class, new InputStreamToStringCoercer());
		Selector.addCoercion(String.class, new StructureToStringCoercer());
	}
}
