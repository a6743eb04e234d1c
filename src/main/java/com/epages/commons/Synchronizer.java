package com.epages.commons;

/**
 * Tells whether a data source has caught up with a replication position.
 */
public interface Synchronizer {

	/**
	 * @return true if the data source has applied the given replication position; a blank position is always in
	 *         synchro
	 */
	boolean isInSynchro(String replicationToken);
}
