/*
 * The message of an error answer, written by JAXB as an error root element; the no-argument
 * constructor and the setter let JAXB read one back.
 */
package com.epages.ws.rs;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The entity of an error answer.
 */
@XmlRootElement(name = "error")
public class Error {

	private String message;

	public Error() {
	}

	public Error(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
