/*
 * Each reading derives from asMillis, so the three forms agree.
 */
package com.epages.commons.time;

import org.joda.time.DateTime;

/**
 * The current time of the system.
 */
public final class SystemTime {

	private SystemTime() {
	}

	public static long asMillis() {
		return System.currentTimeMillis();
	}

	public static long asSeconds() {
		// Truncates, e.g. 1999 ms gives 1.
		return asMillis() / 1000;
	}

	public static DateTime asDate() {
		return new DateTime(asMillis());
	}
}
