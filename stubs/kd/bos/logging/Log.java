// Stand-in for the Kingdee platform class of this name: hands on to slf4j.
package kd.bos.logging;

import org.slf4j.Logger;

public class Log {
    private final Logger logger;

    Log(Logger logger) { this.logger = logger; }

    public void info(String msg, Object... args) { logger.info(msg, args); }

    public void warn(String msg, Object... args) { logger.warn(msg, args); }

    public void error(Throwable t) { logger.error(t.getMessage(), t); }

    public void error(String msg) { logger.error(msg); }

    public void error(String msg, Throwable t) { logger.error(msg, t); }
}
