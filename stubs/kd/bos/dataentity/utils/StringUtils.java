/* Host platform stand-in: text checks, handing on to commons-lang3. */
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean isBlank(CharSequence text) {
        return org.apache.commons.lang3.StringUtils.isBlank(text);
    }

    public static boolean isNotBlank(CharSequence text) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(text);
    }

    public static boolean isEmpty(CharSequence text) {
        return org.apache.commons.lang3.StringUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return org.apache.commons.lang3.StringUtils.isNotEmpty(text);
    }
}
