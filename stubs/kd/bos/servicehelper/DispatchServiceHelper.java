/* Host platform stand-in: calls a named service; the service name is a class name on the class path. */
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang3.reflect.MethodUtils;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

public class DispatchServiceHelper {

    public static Object invokeBOSService(String appId, String serviceName, String methodName, Object... params) {
        return invoke(serviceName, methodName, params);
    }

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
            Object... params) {
        return invoke(serviceName, methodName, params);
    }

    /** Calls the public method of that name and argument types on a new instance of the named class. */
    private static Object invoke(String serviceName, String methodName, Object[] params) {
        try {
            Class<?> type = Class.forName(serviceName);
            return MethodUtils.invokeMethod(type.getDeclaredConstructor().newInstance(), methodName, params);
        } catch (NoSuchMethodException e) {
            throw new KDException(new ErrorCode("9999", "service method not found: " + serviceName + "." + methodName));
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new KDException(new ErrorCode("9999", String.valueOf(cause)), cause);
        } catch (ReflectiveOperationException e) {
            throw new KDException(new ErrorCode("9999", "service call failed: " + serviceName + "." + methodName), e);
        }
    }
}
