/*
 * Exercises Selector end to end: each test parses an EL expression, evaluates it against a flat
 * message of dotted keys and checks the value after coercion to the asked type. Most tests go
 * through select, which builds the message from alternating keys and values and passes its get as
 * the Dictionary. The tests cover dotted names, MessageMap slices, JSON, Properties, LDAP results,
 * lists, reflection, the registered coercers and malformed text. The missing-property behaviour is
 * static in Selector, so a value set in one test stays set for tests run after it in the same JVM.
 */
package com.fenlefen.el;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fenlefen.circuit.MessageMap;
import com.fenlefen.common.xml.XPathExecutor;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.el.ELException;
import javax.el.MethodNotFoundException;
import javax.el.PropertyNotFoundException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchResult;
import javax.xml.parsers.DocumentBuilderFactory;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.xml.sax.InputSource;

public class SelectorTest {

	/** A self-signed certificate whose subject is CN=test. */
	static final String CERT = "-----BEGIN CERTIFICATE-----\n"
			+ "MIIBNjCB3aADAgECAghKl0A7wj/HCDAKBggqhkjOPQQDAjAPMQ0wCwYDVQQDEwR0\n"
			+ "ZXN0MCAXDTI2MTIxNzEwNDI0MFoYDzIxMjYxMTIzMTA0MjQwWjAPMQ0wCwYDVQQD\n"
			+ "EwR0ZXN0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEymgTz3YQXZxM7VZ6aVV1\n"
			+ "aadUNGq9xXn81fjcZLdpXiOQbiWIjVpWzwhwr+qFC7gXZ92XPcouX3ZiWLq0eSbC\n"
			+ "m6MhMB8wHQYDVR0OBBYEFN/1pwx9ckPezy12oDHJ+348poCZMAoGCCqGSM49BAMC\n"
			+ "A0gAMEUCIBI9JAbdaRVsdVVQLaMnj6sObp6GtklIbgi0oFIlot2lAiEA69zG4GSJ\n"
			+ "8Xqz/EShP0eo/OeaRMMt3RBpq3wDnXW90UA=\n"
			+ "-----END CERTIFICATE-----\n";

	/**
	 * Being both a HashMap and a MessageMap, it reaches Selector as a Dictionary whose keys can
	 * also be walked as a Map.
	 */
	static class Message extends HashMap<String,Object> implements MessageMap {
	}

	/**
	 * The test reads x through the expression as a property and calls add with two arguments.
	 */
	public static class Point {
		public int x = 3;
		public int add(int a, int b) { return a + b; }
	}

	/**
	 * Reads keysAndValues as key, value, key, value; an odd count throws
	 * ArrayIndexOutOfBoundsException at i + 1, and a key never put reads as null.
	 */
	static <T> T select(String expression, Class<T> type, Object... keysAndValues) {
		Map<String,Object> message = new HashMap<String,Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			message.put((String)keysAndValues[i], keysAndValues[i + 1]);
		}
		return new Selector(expression).evaluate(message::get, type);
	}

	@Test
	public void selectsRootAndDottedNamesWithOperators() {
		// The chain a, then b, then c finds the single key a.b.c, so dotted names are looked up
		// whole and not as nested maps.
		assertEquals("x", select("#{a.b.c}", String.class, "a.b.c", "x"));
		// 5 plus 1 gives 6; the expected value is a Long, so an Integer result would fail equals.
		assertEquals(Long.valueOf(6), select("#{n + 1}", Long.class, "n", 5L));
		assertEquals(true, select("#{n > 3 and a.b == 'y'}", Boolean.class, "n", 5L, "a.b", "y"));
	}

	@Test
	public void slicesMessageMapKeepingKeysWhole() {
		Message message = new Message();
		message.put("a.x", 1);
		message.put("a.y", 2);
		message.put("b", 3);
		// Selecting the prefix a as a Map gives only the keys under it, with their full names a.x
		// and a.y, and leaves out b.
		Map<?,?> slice = new Selector("#{a}").evaluate(message, Map.class);
		assertEquals(Map.of("a.x", 1, "a.y", 2), slice);
	}

	@Test
	public void missingNameFollowsBehaviour() {
		// Expects the default text, so it relies on no earlier call having changed the behaviour;
		// the calls below leave THROW_EXCEPTION set afterwards.
		assertEquals("[invalid field]", select("#{no.such}", String.class));
		Selector.setMissingPropertyBehaviour(Selector.MissingPropertyBehaviour.EMPTY_STRING, null);
		assertEquals("", select("#{no.such}", String.class));
		Selector.setMissingPropertyBehaviour(Selector.MissingPropertyBehaviour.REPLACE_WITH_LITERAL, "n/a");
		assertEquals("n/a", select("#{no.such}", String.class));
		Selector.setMissingPropertyBehaviour(Selector.MissingPropertyBehaviour.THROW_EXCEPTION, null);
		// The message is context.pattern, the dotted name no.such that pushPattern built during
		// evaluation.
		assertEquals("no.such", assertThrows(PropertyNotFoundException.class,
				() -> select("#{no.such}", String.class)).getMessage());
	}

	@Test
	public void resolvesJsonAndRejectsMissingKey() throws Exception {
		JSONObject doc = new JSONObject("{\"name\":\"n\",\"list\":[1,2,3]}");
		assertEquals("n", select("#{doc.name}", String.class, "doc", doc));
		// The bracket key list and then index 1 of [1,2,3] give 2.
		assertEquals(Long.valueOf(2), select("#{doc[\"list\"][1]}", Long.class, "doc", doc));
		// A key the JSONObject lacks throws instead of giving null.
		assertThrows(PropertyNotFoundException.class, () -> select("#{doc.other}", Object.class, "doc", doc));
	}

	@Test
	public void resolvesPropertiesAfterRegister() {
		PropertiesResolver.register();
		Properties props = new Properties();
		props.setProperty("host", "h");
		assertEquals("h", select("#{props.host}", String.class, "props", props));
	}

	@Test
	public void resolvesLdapAttributesAsValueLists() {
		LdapSearchResultResolver.register();
		BasicAttribute mail = new BasicAttribute("mail");
		mail.add("a@x");
		mail.add("b@x");
		BasicAttributes attrs = new BasicAttributes();
		attrs.put(mail);
		SearchResult entry = new SearchResult("cn=x", null, attrs);
		// An attribute with two values selects as the list of both, in the order they were added.
		assertEquals(List.of("a@x", "b@x"), select("#{entry.mail}", List.class, "entry", entry));
		// cn appears only in the name given to SearchResult, not in its attributes, so selecting
		// it throws.
		assertThrows(PropertyNotFoundException.class, () -> select("#{entry.cn}", Object.class, "entry", entry));
	}

	@Test
	public void indexesRandomAccessList() {
		// Index 1 of a two-element list gives its second element, b.
		assertEquals("b", select("#{list[1]}", String.class, "list", Arrays.asList("a", "b")));
	}

	@Test
	public void readsFieldsAndCallsMethodsByArity() {
		assertEquals(3, select("#{p.x}", Object.class, "p", new Point()));
		assertEquals(7, select("#{p.add(2, 5)}", Object.class, "p", new Point()));
		assertThrows(PropertyNotFoundException.class, () -> select("#{p.y}", Object.class, "p", new Point()));
		// A call with the wrong number of arguments throws MethodNotFoundException, while a
		// missing field throws PropertyNotFoundException.
		assertThrows(MethodNotFoundException.class, () -> select("#{p.add(2)}", Object.class, "p", new Point()));
	}

	@Test
	public void coercesTextToRequestedTypes() throws Exception {
		// The text 1 and 0 give true and false while true gives null, so this Boolean coercion
		// differs from Boolean.parseBoolean.
		assertEquals(true, select("#{v}", Boolean.class, "v", "1"));
		assertEquals(false, select("#{v}", Boolean.class, "v", "0"));
		assertNull(select("#{v}", Boolean.class, "v", "true"));
		assertEquals(String.class, select("#{v}", Class.class, "v", "java.lang.String"));
		assertTrue(select("#{v}", Pattern.class, "v", "a+").matcher("aaa").matches());
		// The text is padded with spaces, which the URI coercion strips before parsing.
		assertEquals(URI.create("http://h/p"), select("#{v}", URI.class, "v", " http://h/p "));
		assertEquals("http://h/p", select("#{v}", URL.class, "v", "http://h/p").toString());
		// The coerced XPathExecutor compiles /a/b, whose string value on the parsed document is
		// text; the invalid /a/[ fails as ELException.
		XPathExecutor xpath = select("#{v}", XPathExecutor.class, "v", "/a/b");
		assertEquals("text", xpath.evaluate(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<a><b>text</b></a>")))));
		assertThrows(ELException.class, () -> select("#{v}", XPathExecutor.class, "v", "/a/["));
	}

	@Test
	public void coercesObjectsToString() throws Exception {
		Object cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(CERT.getBytes()));
		// A certificate gives its subject name, a resolved address its IP text, an unresolved one
		// its host name, a stream its content and a Structure its toString.
		assertEquals("CN=test", select("#{v}", String.class, "v", cert));
		assertEquals("127.0.0.1", select("#{v}", String.class, "v", new InetSocketAddress("127.0.0.1", 80)));
		assertEquals("host.invalid", select("#{v}", String.class, "v", InetSocketAddress.createUnresolved("host.invalid", 80)));
		assertEquals("hello", select("#{v}", String.class, "v", new ByteArrayInputStream("hello".getBytes())));
		Structure root = new Structure("root").add(new Structure("a")).add(new Structure("b").add(new Structure("c")));
		assertEquals("root[a, b[c]]", select("#{v}", String.class, "v", root));
	}

	@Test
	public void malformedExpressionThrowsELException() {
		// A dangling operator fails when the Selector is built, before any evaluate.
		assertThrows(ELException.class, () -> new Selector("#{a +}"));
	}
}
