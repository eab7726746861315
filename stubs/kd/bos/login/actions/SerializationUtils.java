/* Host platform stand-in: writes objects as JSON via fastjson. */
package kd.bos.login.actions;

import com.alibaba.fastjson.JSON;

public class SerializationUtils {

    public static String toJsonString(Object value) {
        return JSON.toJSONString(value);
    }
}
