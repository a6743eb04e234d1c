/*
 * Always resolves to one core, named by the configured single core path, in the default (null)
 * group.
 */
package com.epages.solrclient.core.internal;

import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;
import com.epages.solrclient.core.CoreLookup;

import javax.inject.Inject;

final class SingleCoreLookup implements CoreLookup {

    private final SolrClientConfiguration config;

    @Inject
    public SingleCoreLookup(SolrClientConfiguration config) {
        this.config = config;
    }

    @Override
    public CoreIdentifier get() {
        // A new but equal identifier on each call; a missing path makes the constructor's null
        // check throw.
        return new CoreIdentifier(config.getSingleCorePath());
    }

}
