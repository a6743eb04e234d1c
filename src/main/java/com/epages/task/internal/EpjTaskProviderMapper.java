/*
 * Looks up a task by class name in a map of providers and asks the matching provider for a task.
 * An unknown name is logged and answered with a placeholder task instead of null, so callers
 * always get something they can run. Entries are added through the ordinary HashMap methods.
 */
package com.epages.task.internal;

import com.epages.task.api.AbstractBaseEPJTask;
import com.epages.task.api.EPJTask;

import java.util.HashMap;

import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpjTaskProviderMapper extends HashMap<String, Provider<? extends EPJTask>> {

    private static final long serialVersionUID = 1L;

    private static final Logger log = LoggerFactory.getLogger(EpjTaskProviderMapper.class);

    public EPJTask getEPJTask(final String epjTaskClassname) {

        if (!containsKey(epjTaskClassname)) {
            log.error("unknown task {}", epjTaskClassname);
            return new DummyEPJTask("Unknown task type " + epjTaskClassname);
        }

        return get(epjTaskClassname).get();
    }

    /**
     * Placeholder for unknown names: running it does nothing and returns null, and only its
     * description tells it apart.
     */
    private static final class DummyEPJTask extends AbstractBaseEPJTask {

        private final String description;

        @Override
        public String getDescription() {
            // For an unregistered name X this gives the base description followed by ": Unknown
            // task type X".
            return super.getDescription() + ": " + description;
        }

        public DummyEPJTask(final String description) {
            this.description = description;
        }

        @Override
        public Void call() throws Exception {
            return null;
        }
    }
}
