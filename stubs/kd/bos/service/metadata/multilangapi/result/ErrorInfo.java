/* Host platform stand-in: the failure of one form in a term load or update: its number and why. */
package kd.bos.service.metadata.multilangapi.result;

import java.io.Serializable;

public class ErrorInfo implements Serializable {

    private String number;
    private String message;

    public ErrorInfo(String number, String message) {
        this.number = number;
        this.message = message;
    }

    public String getNumber() {
        return number;
    }

    public String getMessage() {
        return message;
    }
}
