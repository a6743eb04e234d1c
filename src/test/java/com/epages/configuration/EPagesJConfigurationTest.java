/*
 * Checks two things. A configuration built without an injector has no root directory. A
 * configuration file packed in a jar on the context class path still lets the injector build the
 * configuration, and the config directory stays the default.
 */
package com.epages.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.inject.Guice;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class EPagesJConfigurationTest {

    @Test
    public void configurationWithoutInjectorHasNoRootDir() {
        assertNull(EPagesJConfigurationFactory.createEPagesJConfigurationWithoutInjector().getRootDir());
    }

    @Test
    public void configurationFileInAJarOnTheClassPathDoesNotStopTheRegistration() throws Exception {
        // Writes a temporary jar with a single entry at the default config directory plus the
        // default file name. The entry holds a small INI-style section, so the configuration file
        // exists only inside the jar.
        final File jar = File.createTempFile("conf", ".jar");
        jar.deleteOnExit();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry(EPagesJConfigurationImpl.CONF_DIR_DEFAULT
                    + EPagesJConfigurationImpl.EPAGESJ_CONFIG_FILENAME_DEFAULT));
            out.write("[Index]\nname = packaged\n".getBytes(StandardCharsets.UTF_8));
        }
        final Thread thread = Thread.currentThread();
        final ClassLoader classLoader = thread.getContextClassLoader();
        // Puts the jar on a child of the current context class loader, so lookups during injection
        // can see it. The finally block restores the old loader for the tests that follow.
        thread.setContextClassLoader(new URLClassLoader(new URL[] { jar.toURI().toURL() }, classLoader));
        try {
            final EPagesJConfiguration configuration = Guice.createInjector(new ConfigurationPlugin())
                    .getInstance(EPagesJConfiguration.class);
            // The jar's copy must not change the config directory; the default is expected.
            assertEquals(EPagesJConfigurationImpl.CONF_DIR_DEFAULT, configuration.getConfigDir());
        } finally {
            thread.setContextClassLoader(classLoader);
        }
    }
}
