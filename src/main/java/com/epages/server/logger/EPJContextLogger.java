/*
 * Wraps the Logback logger context that SLF4J is bound to, so callers can check whether a default
 * configuration file is found and can change the root logger's level. Each call fetches the global
 * factory again rather than keeping state.
 */
package com.epages.server.logger;

import static org.slf4j.Logger.ROOT_LOGGER_NAME;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;

import org.slf4j.LoggerFactory;

/**
 * Abstracts access to the Logback context.
 */
public class EPJContextLogger {
    /**
     * True only when Logback's search for a default configuration file returns a URL.
     */
    public boolean isConfigFileSet() {
        return getCtx()
                .findURLOfDefaultConfigurationFile(false) != null;
    }

    public ContextInitializer getCtx() {
        return EPJLoggerFactory.createContext();
    }

    private static class EPJLoggerFactory {
        static ContextInitializer createContext() {
            return new ContextInitializer((LoggerContext) LoggerFactory.getILoggerFactory());
        }

        static Logger getRootLogger() {
            return (Logger) LoggerFactory.getLogger(ROOT_LOGGER_NAME);
        }
    }

    public void setRootLevel(Level newLevel) {
        EPJLoggerFactory.getRootLogger()
                .setLevel(newLevel);
    }
}
