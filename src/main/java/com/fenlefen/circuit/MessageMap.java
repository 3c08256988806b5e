package com.fenlefen.circuit;

import com.fenlefen.common.Dictionary;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/** A message that is both a Map of its dotted keys and a Dictionary.
 *
 */
public interface MessageMap extends Map<String,Object>, Dictionary {

	/** An empty MessageMap. */
	MessageMap empty = new Empty();

	/** Reads the key through the Map. */
	@Override
	default Object get(String key) {
		return get((Object)key);
	}

	/** The class of the empty MessageMap. */
	class Empty extends AbstractMap<String,Object> implements MessageMap {
		@Override
		public Set<Entry<String,Object>> entrySet() {
			return Collections.emptySet();
		}
	}
}
