package com.epages.commons.plugin;

import com.google.inject.Module;

/**
 * Marks the Guice modules of the parts: the start creates one injector from all of them.
 */
public interface Plugin extends Module {
}
