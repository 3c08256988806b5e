/*
 * Reads attributes of a JNDI SearchResult in EL, returning every value of the named attribute as a
 * List in the attribute's order. Any SearchResult base is claimed, so a missing attribute or a
 * non-String property is an error rather than a fall-through to other resolvers.
 */
package com.fenlefen.el;

import java.beans.FeatureDescriptor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.PropertyNotFoundException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

/** 
 * LdapSearchResults are the result of running a search against
 * LDAP. 
 *
 * 
 */
public class LdapSearchResultResolver extends ELResolver {

	private static LdapSearchResultResolver instance = null;
	
	/**
	 * Synchronized so that concurrent callers install only one instance with Selector.
	 */
	public synchronized static void register() { 
		if (instance == null) {
			instance = new LdapSearchResultResolver();
			Selector.addResolver(instance);
		}
	}
	
	public Class<?> getCommonPropertyType(ELContext ctx, Object base) {
		return List.class;
	}

	public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext ctx,
			Object base) {
		return null;
	}

	public Class<?> getType(ELContext ctx, Object base, Object property) {
		return Object.class;
	}

	public Object getValue(ELContext ctx, Object base, Object property) {
		if (!(base instanceof SearchResult)) {
			return null;
		}
		ctx.setPropertyResolved(true);
		SearchResult res = (SearchResult)base;
		try {
			Attributes attrs = res.getAttributes();
			Attribute attr = null;
			if (property instanceof String) {
				attr = attrs.get((String)property);
			}
			if (attr == null) {
				// Thrown inside the try, so it reaches the caller wrapped a second time by the
				// catch below.
				throw new PropertyNotFoundException();
			}
			// Example: an attribute with two values gives a two-element list, and a single value
			// still gives a list.
			List<Object> vals = new ArrayList<Object>();
			for (int i = 0; i < attr.size(); i++) {
				vals.add(attr.get(i));
			}
			return vals;
		} catch (Throwable t) {
			// Every failure, naming errors included, becomes PropertyNotFoundException.
			throw new PropertyNotFoundException(t);
		}
	}

	public boolean isReadOnly(ELContext ctx, Object base, Object property) {
		return true;
	}

	public void setValue(ELContext ctx, Object base, Object property,
			Object value) {
	}

}
