/* Host platform stand-in: the typed result of a custom open API call (status, message, data). */
package kd.bos.openapi.common.result;

import java.io.Serializable;

public class CustomApiResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean status;

    private String message;

    private T data;

    public static <T> CustomApiResult<T> success(T data) {
        CustomApiResult<T> result = new CustomApiResult<>();
        result.status = true;
        result.data = data;
        return result;
    }

    public static <T> CustomApiResult<T> fail(String message) {
        CustomApiResult<T> result = new CustomApiResult<>();
        result.status = false;
        result.message = message;
        return result;
    }

    public boolean isStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
