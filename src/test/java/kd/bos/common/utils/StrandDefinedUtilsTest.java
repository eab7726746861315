package kd.bos.common.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StrandDefinedUtilsTest {

    @Test
    void standardFilesAreLeftOutOnlyForStandardLanguages() {
        assertTrue(StrandDefinedUtils.isFilterSave(Arrays.asList("zh_CN", "en_US", "zh_TW"), StrandDefinedUtils.STANDARD_ISV));
        assertFalse(StrandDefinedUtils.isFilterSave(Arrays.asList("zh_CN", "ja_JP"), StrandDefinedUtils.STANDARD_ISV));
        assertFalse(StrandDefinedUtils.isFilterSave(Arrays.asList("zh_CN"), "partner"));
        assertFalse(StrandDefinedUtils.isFilterSave(Arrays.asList("zh_CN"), " "));
        assertFalse(StrandDefinedUtils.isFilterSave(Arrays.asList("zh_CN"), null));
    }
}
