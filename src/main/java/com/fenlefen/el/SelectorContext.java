package com.fenlefen.el;

import com.fenlefen.common.Dictionary;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.VariableMapper;

/** The ELContext of one evaluation: the message, and the dotted name of the lookup chain being
 * evaluated.
 */
public class SelectorContext extends ELContext {

	/** The root Dictionary. */
	public final Dictionary dict;
	String pattern;

	SelectorContext(Dictionary dict) {
		this.dict = dict;
	}

	/** A null base starts a new name with prop; any other base appends "." and prop. */
	public void pushPattern(Object base, Object prop) {
		pattern = (base == null)? String.valueOf(prop) : pattern + "." + prop;
	}

	@Override
	public ELResolver getELResolver() {
		return Selector.resolver;
	}

	@Override
	public FunctionMapper getFunctionMapper() {
		return null;
	}

	@Override
	public VariableMapper getVariableMapper() {
		return null;
	}
}
