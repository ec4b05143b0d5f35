package app.remoteconfig;

import base.BaseException;

/**
 * Config error carrying a message, optionally with the underlying cause.
 */
public class ConfigException extends BaseException {
    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
