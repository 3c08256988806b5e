/*
 * Claims every non-null base and reads its public fields or calls its public methods by
 * reflection. Method calls pick overloads by name and argument count, converting numeric arguments
 * so that EL's Long values can reach int, byte or long parameters. Writes always fail.
 */
package com.fenlefen.el;

import java.beans.FeatureDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.MethodNotFoundException;
import javax.el.PropertyNotFoundException;
import javax.el.PropertyNotWritableException;

/** Resolve immutable fields and methods on 'anything' using reflection 
 *
 *
 */
public class ReflectingELResolver extends ELResolver {

	boolean isResolvable(Object base) { return base != null; }
	
	boolean resolve(ELContext context, Object base, Object prop) {
		boolean result = isResolvable(base);
		context.setPropertyResolved(result);
		return result;
	}

	@Override
	public Class<?> getCommonPropertyType(ELContext context, Object base) {
		return isResolvable(base) ? String.class : null;
	}

	@Override
	public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext ctx,Object base) {
		return null;
	}

	@Override
	public Class<?> getType(ELContext context, Object base, Object prop) {
		return resolve(context, base, prop) ? Object.class :  null;
	}
	
	@Override
	public Object getValue(ELContext context, Object base, Object key) {
		if (!resolve(context, base, key)) {
			return null;
		}
		try { 
			// getField finds public fields only, inherited ones included; a missing or
			// inaccessible field becomes PropertyNotFoundException.
			Field field = base.getClass().getField(key.toString());
			return field.get(base);
		} catch (Exception nsf) {
			throw new PropertyNotFoundException(nsf);
		}

	}

	/**  a naive way to cast numbers */
	private static Object widest (Object num, Class<?> type) {
		// Going through long drops fractions and wraps on overflow: 3.7 to int gives 3, and 300 to
		// byte gives 44. Short, float and double targets throw.
		long l = ((Number) num).longValue();
		if (type.equals(byte.class) || type.isAssignableFrom(Byte.class))
			return (byte) l; 
		else if (type.equals(int.class) || type.isAssignableFrom(Integer.class))
			return (int) l; 
		else if (type.equals(long.class) || type.isAssignableFrom(Long.class))
			return l;
		else 
			throw new IllegalArgumentException("no cast from "+num.getClass()+" to "+type);

	}
	
	private static Object[] narrow(Object[] origParams, Class<?>[] types) {
		Object[] params = origParams;
		for(int i=0; i<params.length; i++) {
			Object n = params[i];
			Class<?> t = types[i];
			if (n instanceof Number && (! t.isAssignableFrom(n.getClass()))) {
				// Copies once, on the first change, so the caller's array is left as it was.
				if(params == origParams) {
					params =  Arrays.copyOf(params, params.length);
				}
				params[i]  = widest(n,t); 
			}
		}
		return params;
		
	}
	
	@Override
	public Object invoke(ELContext context, Object base, Object method, Class<?>[] paramTypes, Object[] params) {
		Throwable lastCause = null;
		if (!resolve(context, base, method))
			return null; 
  
		// match public methods by name and arity rather than by exact parameter types
		for(Method m: base.getClass().getMethods()) {
			if(m.getName().equals(method)) {
				Class<?>[] methodTypes = m.getParameterTypes();
				if( methodTypes.length == params.length ) {
					try { 
						// The first call that succeeds wins.
						return m.invoke(base, narrow(params, methodTypes));
					} catch(InvocationTargetException ite) {
						// An exception thrown by the method itself ends the search at once.
						throw new MethodNotFoundException(ite);
					} catch (Exception e) {
						// Argument or access failures move on to the next candidate, keeping the
						// last cause.
						lastCause = e;
					}
				}
			}
		}
		// Reached when no candidate succeeds; the cause is null if no method matched both name and
		// arity.
		throw new MethodNotFoundException(lastCause);


	}
	
	@Override
	public boolean isReadOnly(ELContext ctx, Object base, Object property) {
		return true;
	}
	
	@Override
	public void setValue(ELContext ctx, Object base, Object property, Object value) {
		throw new PropertyNotWritableException();
	}

}
