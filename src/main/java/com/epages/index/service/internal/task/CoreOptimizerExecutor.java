/*
 * Schedules the core optimizer on the shared executor as soon as this executor is built, repeating
 * it every configured number of seconds.
 */
package com.epages.index.service.internal.task;

import com.epages.executor.AbstractEPJExecutor;
import com.epages.executor.EPJExecutor;
import com.epages.solrclient.core.SolrCoreConfiguration;
import com.epages.solrclient.core.internal.CoreOptimizer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreOptimizerExecutor extends AbstractEPJExecutor {
    private static final Logger logger = LoggerFactory.getLogger(CoreOptimizerExecutor.class);

    @Inject
    public CoreOptimizerExecutor(EPJExecutor executor, SolrCoreConfiguration config, CoreOptimizer optimizer) {
        super(executor);
        // Zero or a negative value disables the optimizer. Otherwise, e.g. 300, the first run
        // comes 300 seconds after construction and later runs follow every 300 seconds at a fixed
        // rate, so nothing runs at startup itself.
        if (config.getAutoOptimizeCheckInSecs() > 0) {
            scheduleAtFixedRate(optimizer, config.getAutoOptimizeCheckInSecs(),
                    config.getAutoOptimizeCheckInSecs(), TimeUnit.SECONDS);
            logger.info("Core optimizer to run every {} seconds", config.getAutoOptimizeCheckInSecs());
        } else {
            logger.info("Not running core optimizer. Found auto-optimize setting set to {} seconds",
                    config.getAutoOptimizeCheckInSecs());
        }
    }

}
