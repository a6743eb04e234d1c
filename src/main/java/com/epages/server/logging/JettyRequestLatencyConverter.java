/*
 * A Logback access converter that prints how many milliseconds have passed since Jetty timestamped
 * the request, or "-" when the request is not a Jetty request.
 */
package com.epages.server.logging;

import ch.qos.logback.access.pattern.AccessConverter;
import ch.qos.logback.access.spi.IAccessEvent;

import com.epages.commons.time.SystemTime;

import org.eclipse.jetty.server.Request;

public class JettyRequestLatencyConverter extends AccessConverter {

    @Override
    public String convert(IAccessEvent accessEvent) {
        long now = SystemTime.asMillis();
        if (!Request.class.isAssignableFrom(accessEvent.getRequest()
                .getClass())) {
            return "-";
        } else {
            return String.valueOf(now - ((Request) accessEvent.getRequest()).getTimeStamp());
        }
    }
}
