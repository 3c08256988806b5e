/*
 * Resolves EL property chains against a Dictionary held on the SelectorContext. A null base stands
 * for the root dictionary, and a dictionary base is looked up by the property's string form. When
 * a key has no value, a slice is returned whose own lookups prepend "key.", so dotted keys stored
 * flat can be reached one segment at a time. Each resolve step also records the (base, property)
 * pair on the SelectorContext. Writes to dictionaries are refused, and method calls are left to
 * other resolvers.
 */
package com.fenlefen.el;

import com.fenlefen.circuit.MessageMap;
import com.fenlefen.common.Dictionary;

import java.beans.FeatureDescriptor;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.PropertyNotWritableException;

/** Resolve Messages to Dictionaries, and nested Dictionaries.
 * The ELContext is always cast to a SelectorContext.
 */
public class DictionaryResolver extends ELResolver {

	private Dictionary getRoot(ELContext context) {
		return ((SelectorContext)context).dict;
	}

	/**
	 * Maps a null base to the root dictionary, any Dictionary base to itself, and every other base
	 * to null, which callers read as "not handled here".
	 */
	private Dictionary getDict(ELContext context, Object base) {
		return (base==null)? getRoot(context) : (base instanceof Dictionary)? (Dictionary)base: null;
	}

	/**
	 * The pattern is pushed before the check, so it is recorded even for bases this resolver does
	 * not handle; the property is marked resolved only for a dictionary with a String key.
	 */
	private Dictionary resolve(ELContext context, Object base, Object prop) {
		Dictionary dict = getDict(context, base);
		((SelectorContext)context).pushPattern(base, prop);
		context.setPropertyResolved(dict != null && prop instanceof String);
		return dict;
	}

	public Class<?> getCommonPropertyType(ELContext context, Object base) {
		return (getDict(context, base) != null)? String.class : null;
	}
	public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext ctx, Object base) {
		return null;
	}
	public Class<?> getType(ELContext context, Object base, Object prop) {
		return (resolve(context, base, prop)!=null)? Object.class : null;
	}

	public Object getValue(ELContext context, Object base, Object key) {
		Dictionary dict = resolve(context, base, key);
		if (dict == null) {
			return null;
		}
		// Example: for a.b.c with only "a.b.c" stored, "a" misses and yields a slice with prefix
		// "a."; "b" then reads "a.b", misses and yields a slice over that slice; "c" reads "b.c"
		// through it, which is "a.b.c" in the root.
		Object value = dict.get(key.toString());
		if (value!=null) {
			return value;
		} else {
			return createSlice(dict, key.toString());
		}
	}

	public boolean isReadOnly(ELContext context, Object base, Object property) {
		return false;
	}

	public void setValue(ELContext ctx, Object base, Object property, Object value) {
		if (getDict(ctx, base) != null) {
			throw new PropertyNotWritableException(property.toString());
		}
	}
	/**
	 * Clearing the flag leaves method calls to the other resolvers.
	 */
	public Object invoke(ELContext context, Object base, Object method, Class<?>[] paramTypes, Object[] params) {
		context.setPropertyResolved(false);
		return null;
	}


	/** Can this resolver handle evaluation of expressions of the specified class?
	 */
	public static boolean isResolvable(Class<?> clazz) {
		return ChildMessageMap.class.isAssignableFrom(clazz) || ChildDictionary.class.isAssignableFrom(clazz);

	}

	/**
	 * A slice keeps its parent's kind: a MessageMap parent, or the shared empty Dictionary, gets a
	 * MessageMap slice, and anything else gets a plain delegating one.
	 */
	public static Dictionary createSlice(Dictionary dict, String prefix) {
		if (dict instanceof MessageMap) {
			return new ChildMessageMap((MessageMap)dict, prefix);
		} else if (Dictionary.empty == dict) {
			return new ChildMessageMap(MessageMap.empty, prefix);
		} else {
			return new ChildDictionary(dict, prefix);
		}
	}
	private static class ChildDictionary implements Dictionary {

		final Dictionary parent;
		final String fqPrefix;

		ChildDictionary(Dictionary parent, String prefix) {
			this.parent = parent;
			fqPrefix = prefix+".";
		}

		/**
		 * A slice is what a missing key evaluates to, so rendering one directly prints this
		 * marker.
		 */
		public String toString() {
			return "[invalid field]";
		}

		/** Delegating implementation does not allow mutations!
		 */
		public Object get(String key) {
			return parent.get(fqPrefix + key);
		}
	}


	private static class ChildMessageMap extends AbstractMap<String,Object> implements MessageMap {

		final ChildDictionary dict;

		ChildMessageMap(MessageMap parent, String prefix) {
			dict = new ChildDictionary(parent,prefix);
		}

		@Override
		public Object get(String key) {
			return dict.get(key);
		}

		@Override
		public String toString() {
			return dict.toString();
		}

		Set<Entry<String,Object>> slice;

		@Override
		synchronized public Set<Map.Entry<String,Object>> entrySet() {
			if (null != slice) {
				return slice;
			} else {
				Set<Entry<String,Object>> init = new HashSet<Entry<String,Object>>();
				for (Entry<String,Object> each : getParent().entrySet()) {
					if (each.getKey().startsWith(dict.fqPrefix)) init.add(each);
				}
				// read-only view of the matching parent entries
				return Collections.unmodifiableSet(init);
			}
		}

		private MessageMap getParent() {
			return (MessageMap)dict.parent;
		}
	}

}
