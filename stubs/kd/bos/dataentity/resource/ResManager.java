/* Host platform stand-in: resource texts; gives the given text, formatted with the arguments when given. */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        if (text == null || args == null || args.length == 0) {
            return text;
        }
        return String.format(text, args);
    }
}
