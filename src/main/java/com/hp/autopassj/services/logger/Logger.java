/*
 * Thin wrapper over java.util.logging that prefixes each message with the place it comes from.
 * info maps to INFO, debug to FINE and trace to FINER, so at the default level only info output
 * appears. Each getLogger call makes a new wrapper over the shared named logger.
 */
package com.hp.autopassj.services.logger;

public class Logger {

    private final java.util.logging.Logger logger;

    private Logger(String name) {
        logger = java.util.logging.Logger.getLogger(name);
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    public void info(String where, String message) {
        logger.info(where + " " + message);
    }

    public void debug(String where, String message) {
        logger.fine(where + " " + message);
    }

    public void trace(String where, String message) {
        logger.finer(where + " " + message);
    }
}
