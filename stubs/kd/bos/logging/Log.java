/* Host platform stand-in: the logging interface (SLF4J style "{}" placeholders, a last Throwable is logged). */
package kd.bos.logging;

public interface Log {

    void info(String message, Object... args);

    void warn(String message, Object... args);

    void error(String message, Object... args);
}
