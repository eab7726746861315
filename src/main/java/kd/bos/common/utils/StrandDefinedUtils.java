/*
 * Decides whether an extracted file is left out of the word store. A file of the standard
 * product's ISV is left out when every requested language is one the standard product already
 * ships, since its words are then already translated; a file with a blank ISV or of any other ISV
 * is always stored.
 */
package kd.bos.common.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
/**
 * 标准产品文件存储过滤工具
 */
public final class StrandDefinedUtils {

    /**
     * 标准产品的ISV标识
     */
    private static final String STANDARD_ISV = "standard";

    /**
     * 标准产品已预置的语言
     */
    private static final Set<String> STANDARD_LANGS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("zh_CN", "en_US", "zh_TW")));

    private StrandDefinedUtils() {
    }

    /**
     * 是否过滤存储
     *
     * @param langs   本次抽取的语言
     * @param fileIsv 文件的ISV标识
     * @return true 不存储该文件，false 存储该文件
     */
    public static boolean isFilterSave(List<String> langs, String fileIsv) {
        // A blank ISV never equals the standard code, so such a file is always stored.
        if (!STANDARD_ISV.equals(fileIsv)) {
            return false;
        }
        if (CollectionUtils.isEmpty(langs)) {
            return true;
        }
        return STANDARD_LANGS.containsAll(langs);
    }

}
