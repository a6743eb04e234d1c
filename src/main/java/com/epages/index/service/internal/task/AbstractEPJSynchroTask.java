/*
 * Gives index tasks a check of whether the index's datasource is in synchronization for its
 * replication token, using a Synchronizer that the injected factory builds for each datasource.
 */
package com.epages.index.service.internal.task;

import com.epages.commons.Synchronizer;
import com.epages.dao.DAOFactory;

public abstract class AbstractEPJSynchroTask extends AbstractIndexEPJTask {

    protected DAOFactory<Synchronizer> syncFactory;

    public void setSyncFactory(DAOFactory<Synchronizer> syncFactory) {
        this.syncFactory = syncFactory;
    }

    public boolean isInSynchro() {
        if (index == null) {
            throw new IllegalStateException("index cannot be null");
        }
        // An interrupted thread stops the check before any synchronizer is created.
        if (Thread.currentThread().isInterrupted()) {
            throw new IllegalStateException("executor is shutting down");
        }

        return syncFactory.create(index.getDatasourceName()).isInSynchro(index.getReplicationToken());
    }

}
