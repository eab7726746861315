/* Host platform stand-in: the platform's runtime exception, its message taken from an error code. */
package kd.bos.exception;

import java.util.ArrayList;
import java.util.List;

public class KDException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** The message is the code's message (formatted with the non-Throwable args); a Throwable arg is the cause. */
    public KDException(ErrorCode errorCode, Object... args) {
        super(message(errorCode, args), cause(args));
    }

    private static String message(ErrorCode errorCode, Object[] args) {
        String message = errorCode == null ? null : errorCode.getMessage();
        if (message == null || args == null || !message.contains("%s")) {
            return message;
        }
        List<Object> values = new ArrayList<>();
        for (Object arg : args) {
            if (!(arg instanceof Throwable)) {
                values.add(arg);
            }
        }
        if (values.isEmpty()) {
            return message;
        }
        return String.format(message, values.toArray());
    }

    private static Throwable cause(Object[] args) {
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Throwable) {
                    return (Throwable) arg;
                }
            }
        }
        return null;
    }
}
