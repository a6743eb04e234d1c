/*
 * Unchecked wrapper for a configuration failure that keeps only the cause.
 */
package com.epages.solrclient.internal;

final class SolrConfigRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    SolrConfigRuntimeException(Throwable e) {
        super(e);
    }
}
