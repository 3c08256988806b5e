package com.fenlefen.el;

/** Subclasses of this abstract class implement a function that registers a set of coercion functions.
 *
 */
public abstract class CoercerProvider {

	/** Implementing methods register their coercion functions here.
	 *
	 */
	public abstract void registerCoercers();
}
