/* Host platform stand-in: calls a named service; the service name is a class name on the class path. */
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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

    /** Calls the public method of that name and argument count on a new instance of the named class. */
    private static Object invoke(String serviceName, String methodName, Object[] params) {
        Object[] args = params == null ? new Object[0] : params;
        try {
            Class<?> type = Class.forName(serviceName);
            Method method = null;
            for (Method candidate : type.getMethods()) {
                if (candidate.getName().equals(methodName) && candidate.getParameterCount() == args.length) {
                    method = candidate;
                    break;
                }
            }
            if (method == null) {
                throw new KDException(new ErrorCode("9999", "service method not found: " + serviceName + "." + methodName));
            }
            return method.invoke(type.getDeclaredConstructor().newInstance(), args);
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
