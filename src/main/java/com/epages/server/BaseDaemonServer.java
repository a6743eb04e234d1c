/*
 * Supplies empty implementations of every Commons Daemon lifecycle callback, so subclasses
 * override only the init, start, stop or destroy steps they need.
 */
package com.epages.server;

import org.apache.commons.daemon.Daemon;
import org.apache.commons.daemon.DaemonContext;

public abstract class BaseDaemonServer implements Daemon {

	@Override
	public void init(DaemonContext context)	throws Exception {}

	@Override
	public void start()	throws Exception {}

	@Override
	public void stop() throws Exception {}

	@Override
	public void destroy() {}

}
