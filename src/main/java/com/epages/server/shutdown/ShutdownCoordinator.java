/*
 * A final subclass that adds nothing to the inherited lifecycle behaviour.
 */
package com.epages.server.shutdown;

import com.epages.commons.shutdown.EPJLifeCycle;

public final class ShutdownCoordinator extends EPJLifeCycle {
}
