/* Host platform stand-in: array checks, handing on to commons-lang3. */
package kd.bos.dataentity.utils;

public class ArrayUtils {

    public static boolean isNotEmpty(Object[] array) {
        return org.apache.commons.lang3.ArrayUtils.isNotEmpty(array);
    }
}
