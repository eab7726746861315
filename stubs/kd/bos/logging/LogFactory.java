/* Host platform stand-in: gives a Log that hands on to SLF4J. */
package kd.bos.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogFactory {

    public static Log getLog(Class<?> type) {
        return new Slf4jLog(LoggerFactory.getLogger(type));
    }

    private static final class Slf4jLog implements Log {

        private final Logger logger;

        private Slf4jLog(Logger logger) {
            this.logger = logger;
        }

        @Override
        public void info(String message, Object... args) {
            logger.info(message, args);
        }

        @Override
        public void warn(String message, Object... args) {
            logger.warn(message, args);
        }

        @Override
        public void error(String message, Object... args) {
            logger.error(message, args);
        }
    }
}
