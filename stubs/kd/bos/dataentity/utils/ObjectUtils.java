/* Host platform stand-in: object checks, handing on to commons-lang3. */
package kd.bos.dataentity.utils;

public class ObjectUtils {

    /** True for null, an empty text, array, collection or map. */
    public static boolean isEmpty(Object value) {
        return org.apache.commons.lang3.ObjectUtils.isEmpty(value);
    }
}
