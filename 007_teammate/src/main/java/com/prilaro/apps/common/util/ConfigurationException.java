package com.prilaro.apps.common.util;

/**
 * Thrown when a configuration cannot be loaded or holds an invalid setting.
 */
public class ConfigurationException
    extends Exception
{
    public ConfigurationException(String message) {
        super(message);
    }

    /**
     * Keeps the failure that made the configuration unusable as the cause.
     */
    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
