/*
 * An Atom link's rel, href and type, each written as an XML attribute. The href is kept as a
 * string so that JAXB can bind it.
 */
package com.epages.ws.rs.atom;

import java.net.URI;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * An Atom link: relation, address and media type of a linked resource.
 */
public class AtomLink {

	private String rel;

	private String href;

	private String type;

	public AtomLink() {
	}

	public AtomLink(String rel, URI href, String type) {
		this.rel = rel;
		// Needs a non-null URI; a null href throws a NullPointerException here.
		this.href = href.toString();
		this.type = type;
	}

	@XmlAttribute
	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	@XmlAttribute
	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	@XmlTransient
	public URI getHrefURI() {
		// Parses the stored string on each call. It throws IllegalArgumentException for an invalid
		// URI and NullPointerException for a null href. It is marked transient so the href is not
		// written to the XML a second time.
		return URI.create(href);
	}

	@XmlAttribute
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
