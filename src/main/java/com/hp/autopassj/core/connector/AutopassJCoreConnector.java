/*
 * Contract for a connector set up from properties that can flush buffered data, either plainly or
 * on exit.
 */
package com.hp.autopassj.core.connector;

import java.util.Properties;

public interface AutopassJCoreConnector {

    void init(Properties properties);

    void flush();

    void autopassExitFlush();
}
