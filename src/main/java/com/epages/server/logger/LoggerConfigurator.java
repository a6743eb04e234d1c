/*
 * Points Logback at a configuration file in the ePages config directory, and falls back to a WARN
 * root level when no file is found. The file path is fixed when the object is built. configure()
 * first sets Logback's config-file system property, unless it is already set, and then asks the
 * context wrapper whether a file is found.
 */
package com.epages.server.logger;

import static ch.qos.logback.classic.Level.WARN;
import static ch.qos.logback.classic.util.ContextInitializer.CONFIG_FILE_PROPERTY;
import static com.epages.configuration.Environment.EPAGESJ_CONFIG;
import static org.slf4j.LoggerFactory.getLogger;

import com.epages.configuration.EPagesJConfigurationFactory;

import java.io.File;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

public class LoggerConfigurator {

    private final EPJContextLogger ctx;
    private final String configFilePath;

    public LoggerConfigurator(String configFileName) {
        this(null, configFileName);
    }

    public LoggerConfigurator(EPJContextLogger ctx, String configFileName) {
        // A null context falls back to a new wrapper, which is how the one-argument constructor
        // works.
        this.ctx = (EPJContextLogger) ObjectUtils.defaultIfNull(ctx, new EPJContextLogger());

        this.configFilePath = getEPJLogConfigFile(StringUtils.defaultIfBlank(configFileName, "logback.xml"));
    }

    private static String getEPJLogConfigFile(String configFileName) {
        // The environment variable takes precedence over the configured default directory; for
        // example, folder conf with a blank file name gives conf/logback.xml.
        String folderPath = (System.getenv(EPAGESJ_CONFIG.name()) != null)
                ? System.getenv(EPAGESJ_CONFIG.name())
                : getConfDirDefault();
        return new File(folderPath, configFileName).getPath();
    }

    private static String getConfDirDefault() {
        return EPagesJConfigurationFactory.createEPagesJConfigurationWithoutInjector()
                .getConfigDir();
    }

    public void configure() {
        initSystemProperty();
        if (!ctx.isConfigFileSet()) {
            ctx.setRootLevel(WARN);
            getLogger(getClass()).warn("No logger configuration file found. Setting root level to WARN!");
        }
    }

    private void initSystemProperty() {
        if (System.getProperty(CONFIG_FILE_PROPERTY) == null) {
            System.setProperty(CONFIG_FILE_PROPERTY, configFilePath);
        }
    }
}
