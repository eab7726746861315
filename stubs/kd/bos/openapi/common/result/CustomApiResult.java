/* Host platform stand-in: the typed result of a custom open API call (status, error code, message, data). */
package kd.bos.openapi.common.result;

import java.io.Serializable;

public class CustomApiResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean status;

    private String errorCode;

    private String message;

    private T data;

    public static <T> CustomApiResult<T> success(T data) {
        CustomApiResult<T> result = new CustomApiResult<>();
        result.status = true;
        result.data = data;
        return result;
    }

    public static <T> CustomApiResult<T> fail(String errorCode, String message) {
        CustomApiResult<T> result = new CustomApiResult<>();
        result.status = false;
        result.errorCode = errorCode;
        result.message = message;
        return result;
    }

    public boolean isStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
