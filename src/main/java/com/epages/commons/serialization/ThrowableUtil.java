/*
 * Turns a throwable's stack trace, causes included, into a string by printing it into an in-memory
 * writer.
 */
package com.epages.commons.serialization;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ThrowableUtil {

	private ThrowableUtil() {
	}

	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
