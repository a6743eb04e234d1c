package com.epages.commons.shutdown;

import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.util.component.LifeCycle;

/**
 * A life cycle that follows the life cycle it listens to: it starts when that one has started and stops when that one
 * has stopped. Subclasses override {@link #doStart()} and {@link #doStop()}.
 */
public abstract class EPJLifeCycle extends AbstractLifeCycle implements LifeCycle.Listener {

	@Override
	public void lifeCycleStarting(LifeCycle event) {
	}

	@Override
	public void lifeCycleStarted(LifeCycle event) {
		try {
			// The listener methods declare no checked exception, so a failing start is wrapped in
			// an unchecked one.
			start();
		} catch (Exception e) {
			throw new IllegalStateException("cannot start " + this, e);
		}
	}

	@Override
	public void lifeCycleFailure(LifeCycle event, Throwable cause) {
	}

	@Override
	public void lifeCycleStopping(LifeCycle event) {
	}

	@Override
	public void lifeCycleStopped(LifeCycle event) {
		try {
			// Stops only after the listened life cycle has stopped, and wraps failures the same
			// way.
			stop();
		} catch (Exception e) {
			throw new IllegalStateException("cannot stop " + this, e);
		}
	}
}
