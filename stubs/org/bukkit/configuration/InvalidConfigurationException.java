package org.bukkit.configuration;

/**
 * Stand-in for the Paper (Bukkit) API: a configuration text that cannot be read.
 */
public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
