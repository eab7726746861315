/* Host platform stand-in: collection checks. */
package kd.bos.orm.util;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class CollectionUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return MapUtils.isEmpty(map);
    }
}
