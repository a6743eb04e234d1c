package com.epages.solrclient.core;

import com.google.common.base.Preconditions;

import java.util.Objects;

/**
 * A value object that names a core. Two identifiers are equal only when both the name and the
 * group match, and a null group matches only another null group.
 */
public final class CoreIdentifier {

    private final String corename;

    /** the Solr group of the core (see SolrClientConfiguration.getDatasourceGroup), null for the default group **/
    private final String group;

    @Override
    public String toString() {
        return String.format("CoreIdentifier [corename=%s, group=%s]", corename, group);
    }

    public CoreIdentifier(String corename) {
        this(corename, null);
    }

    public CoreIdentifier(String corename, String group) {
        // The name is required, so a null name fails here with NullPointerException instead of
        // later when URLs are built.
        this.corename = Preconditions.checkNotNull(corename);
        this.group = group;
    }

    public String getCorename() {
        return corename;
    }

    /**
     * Let denote the directory of the core. The data directory of the core is a subdirectory of this directory.
     * see {@link SolrCoreConfiguration}
     **/
    public String getCoreDirectory() {
        // The directory has the same name as the core.
        return getCorename();
    }

    public String getGroup() {
        return group;
    }

    @Override
    public int hashCode() {
        return Objects.hash(corename, group);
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
        return Objects.equals(corename, other.corename) && Objects.equals(group, other.group);
    }

}
