/*
 * Reads the commandsEnabled flag once, when the class initializes, from a properties resource on
 * the classpath, and exposes it through commandsEnabled(). A missing resource, a read failure, an
 * absent key or any value other than "true" (in any letter case) yields false. The value then
 * stays fixed for the life of the class.
 */
package com.telmeza.util;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BuildFlags {
    private static final Logger LOGGER = LoggerFactory.getLogger(BuildFlags.class);
    private static final String RESOURCE_PATH = "/telmeza-build.properties";
    private static final boolean COMMANDS_ENABLED = loadCommandsEnabled();

    private BuildFlags() {
    }

    public static boolean commandsEnabled() {
        return COMMANDS_ENABLED;
    }

    private static boolean loadCommandsEnabled() {
        try (InputStream in = BuildFlags.class.getResourceAsStream(RESOURCE_PATH)) {
            if (in == null) {
                LOGGER.warn("Missing {}. Defaulting commandsEnabled=false", RESOURCE_PATH);
                return false;
            }
            Properties props = new Properties();
            props.load(in);
            return Boolean.parseBoolean(props.getProperty("commandsEnabled", "false"));
        } catch (Exception e) {
            LOGGER.error("Failed reading {}. Defaulting commandsEnabled=false", RESOURCE_PATH, e);
            return false;
        }
    }
}
