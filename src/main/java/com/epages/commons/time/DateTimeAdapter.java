package com.epages.commons.time;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.joda.time.DateTime;

/**
 * Writes a {@link DateTime} in ISO 8601 form and reads it back.
 */
public class DateTimeAdapter extends XmlAdapter<String, DateTime> {

	@Override
	public DateTime unmarshal(String value) {
		// Null maps to null in both directions, so absent elements stay absent.
		return value == null ? null : new DateTime(value);
	}

	@Override
	public String marshal(DateTime value) {
		return value == null ? null : value.toString();
	}
}
