/*
 * Adds resource base and web root locations to the general server settings.
 */
package com.epages.server.config;

import java.net.URI;

public interface EPagesJServerConfiguration extends ServerConfiguration {

	String getResourceBase();

	String getWebRoot();

	URI getWebRootURI();

	String getWebRootResourceBase();
}
