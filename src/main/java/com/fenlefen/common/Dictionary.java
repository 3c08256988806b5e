package com.fenlefen.common;

/** A flat dictionary of dotted keys, such as a message.
 *
 */
public interface Dictionary {

	/** A Dictionary that holds nothing. */
	Dictionary empty = key -> null;

	/** The value under the key, or null if there is none. */
	Object get(String key);
}
