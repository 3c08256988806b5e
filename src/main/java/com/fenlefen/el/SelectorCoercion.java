package com.fenlefen.el;

/** A conversion of a selected value into the type T that a caller asks for.
 *
 */
public interface SelectorCoercion<T> {

	/** Can values of this class be converted? */
	boolean canConvertFrom(Class<?> fromType);

	/** Converts the value into toType. */
	T convert(Object fromValue, Class<T> toType);
}
