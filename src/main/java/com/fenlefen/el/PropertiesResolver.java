/*
 * Looks up java.util.Properties entries in EL by the property's string form. Other bases are
 * passed over without touching the resolved flag, and writes are ignored.
 */
package com.fenlefen.el;

import java.beans.FeatureDescriptor;
import java.util.Iterator;
import java.util.Properties;

import javax.el.ELContext;
import javax.el.ELResolver;

/** Resolve Properties
 * 
 *
 */
public class PropertiesResolver extends ELResolver {
	

	private static PropertiesResolver instance = null;
	
	public synchronized static void register() { 
		if (instance == null) {
			instance = new PropertiesResolver();
			Selector.addResolver(instance);
		}
	}
	
	@Override 
	public Class<?> getCommonPropertyType(ELContext ctx, Object base) {
		return Object.class;
	}

	@Override 
	public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext ctx, 
															 Object base) { 
		return null; 
	}

	@Override 
	public Class<?> getType(ELContext ctx, Object base, Object property){
		return Object.class; 
	}

	@Override 
	public Object getValue(ELContext ctx, Object base, Object property) {
		if(base instanceof Properties) {
			Properties props = (Properties)base; 
			String name = property.toString(); 
			// getProperty also searches the default properties, and it returns null for keys whose
			// stored value is not a String.
			String value = props.getProperty(name); 
			// A present key with a non-String value is still marked resolved with a null result,
			// so no later resolver sees it.
			ctx.setPropertyResolved(value!= null || props.containsKey(name)); 
			return value; 
		} 
		return null;
	}

	@Override 
	public boolean isReadOnly(ELContext ctx, Object base, Object property){
		return true; 
	} 

	@Override 
	public void setValue(ELContext ctx, Object base, Object property, Object value) { }
}
