package com.epages.solrclient.core;

/**
 * Supplies a core identifier; the implementation decides which core.
 */
public interface CoreLookup {

    /**identifier for a core resource (e.g. directory, corename)*/
    CoreIdentifier get();
}
