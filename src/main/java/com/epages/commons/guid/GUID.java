package com.epages.commons.guid;

/**
 * An ePages GUID: 32 hex digits, written with or without separators.
 */
public final class GUID {

	private static final int GROUP_LENGTH = 4;

	private final String hexDigits;

	public GUID(String guid) {
		// Any non-hex character is dropped, so dashes and braces are accepted alike.
		this.hexDigits = guid.replaceAll("[^0-9A-Fa-f]", "");
		if (hexDigits.length() != 32) {
			throw new IllegalArgumentException("not a GUID: " + guid);
		}
	}

	/**
	 * @return the hex digits in groups of four joined by "/", as ePages lays out the files of an object
	 */
	public String getAsPath() {
		// A capacity of 32 + 32/4 = 40 covers the 39 characters needed: eight groups and seven
		// slashes.
		StringBuilder path = new StringBuilder(hexDigits.length() + hexDigits.length() / GROUP_LENGTH);
		for (int i = 0; i < hexDigits.length(); i += GROUP_LENGTH) {
			if (i > 0) {
				path.append('/');
			}
			path.append(hexDigits, i, i + GROUP_LENGTH);
		}
		return path.toString();
	}
}
