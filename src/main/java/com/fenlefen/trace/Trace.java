package com.fenlefen.trace;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Traces failures through java.util.logging.
 *
 */
public class Trace {

	private static final Logger logger = Logger.getLogger(Trace.class.getName());

	/** Logs the throwable as an error. */
	public static void error(Throwable t) {
		logger.log(Level.SEVERE, t.toString(), t);
	}
}
