/* Host platform stand-in: the result of an open API call (success flag, message, data). */
package kd.bos.entity.api;

import java.io.Serializable;

public class ApiResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;

    private String message;

    private Object data;

    public static ApiResult success(Object data) {
        ApiResult result = new ApiResult();
        result.success = true;
        result.data = data;
        return result;
    }

    public static ApiResult fail(String message) {
        ApiResult result = new ApiResult();
        result.success = false;
        result.message = message;
        return result;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
