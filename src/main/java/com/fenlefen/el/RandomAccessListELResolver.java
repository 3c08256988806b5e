/*
 * Indexes Lists that also implement RandomAccess by any Number, giving EL positional reads. The
 * resolved flag is set on every call, whether true or false.
 */
package com.fenlefen.el;

import java.beans.FeatureDescriptor;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

import javax.el.ELContext;
import javax.el.ELResolver;

/** Resolves numeric index access into random-access Lists.
 * 
 *
 */
public class RandomAccessListELResolver extends ELResolver {

	@Override public Class<?> getCommonPropertyType(ELContext ctx, Object base) { 
		return Integer.class;
	}
	@Override public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext ctx, Object base) { 
		return null; 
	}

	private boolean isResolvable(ELContext ctx, Object object, Object field) { 
		boolean val = (object instanceof List) 
									&& (object instanceof RandomAccess)
									&& (field instanceof Number); 
		ctx.setPropertyResolved(val); 
		return val; 
	}

	@Override public Class<?> getType(ELContext ctx, Object object, Object index) {
		// Finding the type reads the element itself, so a null element reports a null type.
		Object value = getValue(ctx, object, index);
		return value != null ? value.getClass() : null;
	}
	@Override public Object getValue(ELContext ctx, Object object, Object index) {
		// intValue truncates, so index 1.9 reads element 1; an index outside the list throws
		// IndexOutOfBoundsException from List.get.
		return isResolvable(ctx, object,index) ?
				((List)object).get(((Number) index).intValue())
				: null;
	}
	@Override public boolean isReadOnly(ELContext ctx, Object base, Object property ) {
		return false; 
	}
	@Override public void setValue(ELContext ctx, Object base, Object property, Object value ) { }
}
