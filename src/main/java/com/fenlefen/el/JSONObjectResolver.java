/*
 * Lets EL index a JSONObject by string key and a JSONArray by integer index. Any other pair is
 * left unresolved and yields null, and values are never written.
 */
package com.fenlefen.el;

import java.beans.FeatureDescriptor;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.PropertyNotFoundException;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/** A Resolver which lets you use 
 * #{ json["foo"] } on a JSONObject, or #{ array[1] } on a JSONArray, which is
 * much nicer than trying to use the java methods to get values.
 *
 */
public class JSONObjectResolver extends ELResolver {

	@Override
	public Class<?> getCommonPropertyType(ELContext ctx, Object base) {
		return String.class;
	}

	@Override
	public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext ctx,
			Object base) {
		return null;
	}

	@Override
	public Class<?> getType(ELContext ctx, Object base, Object property) {
		return JSONObject.class;
	}

	@Override
	public Object getValue(ELContext ctx, Object parent, Object key) {
		if (parent == null) { return null; }

		// A missing key makes JSONObject.get throw, which surfaces as PropertyNotFoundException
		// rather than as a null result.
		if (parent instanceof JSONObject && key instanceof String) {
			ctx.setPropertyResolved(true);

			try {
				return ((JSONObject)parent).get((String)key);
			} catch (JSONException e) {
				throw new PropertyNotFoundException(e);
			}

		} else if (parent instanceof JSONArray && key instanceof Long) {
			ctx.setPropertyResolved(true);

			try {
				// EL integer literals arrive as Long. The index goes through its decimal string,
				// so a value beyond int range fails parsing and, like an out-of-range index,
				// becomes PropertyNotFoundException.
				return ((JSONArray)parent).get(Integer.parseInt(key.toString()));
			} catch (NumberFormatException|JSONException e) {
				throw new PropertyNotFoundException(e);
			}
		}

		return null;
	}

	@Override
	public boolean isReadOnly(ELContext ctx, Object base, Object property) {
		return true;
	}

	/**
	 * Ignores writes; isReadOnly already reports true.
	 */
	@Override
	public void setValue(ELContext ctx, Object base, Object property,
			Object value) {
	}

}
