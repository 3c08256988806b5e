package com.fenlefen.el;

import com.fenlefen.common.Dictionary;
import com.fenlefen.el.coercers.DictionaryCoercer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.el.CompositeELResolver;
import javax.el.ELResolver;
import javax.el.PropertyNotFoundException;
import javax.el.ValueExpression;

import de.odysseus.el.ExpressionFactoryImpl;
import de.odysseus.el.misc.TypeConverter;

/** An EL expression, such as #{order.id}, parsed once and evaluated against messages.
 *
 */
public class Selector {

	/** What a name that no key holds gives when it is selected as a String. */
	public enum MissingPropertyBehaviour { EMPTY_STRING, THROW_EXCEPTION, REPLACE_WITH_LITERAL }

	private static final List<ELResolver> addedResolvers = new ArrayList<ELResolver>();
	static volatile ELResolver resolver = createResolver();

	private static final Map<Class<?>, List<SelectorCoercion<?>>> coercions = new ConcurrentHashMap<>();

	/** The first registered coercion to the type that accepts the value converts it, else JUEL does. */
	private static final TypeConverter converter = new TypeConverter() {
		@Override
		@SuppressWarnings("unchecked")
		public <T> T convert(Object value, Class<T> type) {
			if (value != null) {
				for (SelectorCoercion<?> each : coercions.getOrDefault(type, List.of())) {
					if (each.canConvertFrom(value.getClass())) {
						return ((SelectorCoercion<T>)each).convert(value, type);
					}
				}
			}
			return TypeConverter.DEFAULT.convert(value, type);
		}
	};
	private static final ExpressionFactoryImpl factory = new ExpressionFactoryImpl(new Properties(), converter);

	private static final DictionaryCoercer missingCoercer = new DictionaryCoercer(null, null);
	private static volatile MissingPropertyBehaviour missingBehaviour = null;

	static {
		addCoercion(String.class, missingCoercer);
		for (CoercerProvider provider : ServiceLoader.load(CoercerProvider.class)) {
			provider.registerCoercers();
		}
	}

	private final ValueExpression expression;

	/** Parses the expression; a malformed one throws ELException. */
	public Selector(String expression) {
		this.expression = factory.createValueExpression(new SelectorContext(Dictionary.empty), expression, Object.class);
	}

	/** Evaluates the expression against the message and coerces the value to type. */
	@SuppressWarnings("unchecked")
	public <T> T evaluate(Dictionary message, Class<T> type) {
		SelectorContext context = new SelectorContext(message);
		Object value = expression.getValue(context);
		T result = (T)factory.coerceToType(value, type);
		// Selected as a String, a missing name gives null from the DictionaryCoercer here.
		if (result == null && value != null && missingBehaviour == MissingPropertyBehaviour.THROW_EXCEPTION
				&& DictionaryResolver.isResolvable(value.getClass())) {
			throw new PropertyNotFoundException(context.pattern);
		}
		return result;
	}

	/** Adds a resolver after DictionaryResolver and those added before it. */
	public static synchronized void addResolver(ELResolver added) {
		addedResolvers.add(added);
		resolver = createResolver();
	}

	// ReflectingELResolver claims every non-null base, so it comes last.
	private static ELResolver createResolver() {
		CompositeELResolver chain = new CompositeELResolver();
		chain.add(new DictionaryResolver());
		addedResolvers.forEach(chain::add);
		chain.add(new JSONObjectResolver());
		chain.add(new RandomAccessListELResolver());
		chain.add(new ReflectingELResolver());
		return chain;
	}

	/** Registers a coercion to toType, tried after those registered before it. */
	public static <T> void addCoercion(Class<T> toType, SelectorCoercion<T> coercion) {
		coercions.computeIfAbsent(toType, type -> new CopyOnWriteArrayList<>()).add(coercion);
	}

	/** Sets what a missing name gives when it is selected as a String. */
	public static void setMissingPropertyBehaviour(MissingPropertyBehaviour behaviour, String literal) {
		missingCoercer.setBehaviour(behaviour, literal);
		missingBehaviour = behaviour;
	}
}
