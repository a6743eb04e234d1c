package com.epages.solrclient.core;

import com.google.common.base.Preconditions;

import java.util.Objects;

public final class CoreIdentifier {

    private final String corename;

    @Override
    public String toString() {
        return String.format("CoreIdentifier [corename=%s]", corename);
    }

    public CoreIdentifier(String corename) {
        this.corename = Preconditions.checkNotNull(corename);
    }

    public String getCorename() {
        return corename;
    }

    /**
     * Let denote the directory of the core. The data directory of the core is a subdirectory of this directory.
     * see {@link SolrCoreConfiguration}
     **/
    public String getCoreDirectory() {
        return getCorename();
    }

    @Override
    public int hashCode() {
        return Objects.hash(corename);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CoreIdentifier)) {
            return false;
        }
        CoreIdentifier other = (CoreIdentifier) obj;
        return Objects.equals(corename, other.corename);
    }

}
