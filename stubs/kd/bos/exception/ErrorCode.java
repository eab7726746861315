/* Host platform stand-in: an error code with its message. */
package kd.bos.exception;

import java.io.Serializable;

public class ErrorCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String message;

    public ErrorCode(String code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
