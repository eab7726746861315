/*
 * Tests of the "cloud" processor through HostWorld over the demo_cloud fixture. One test extracts
 * the name and description, applies texts in two languages, and extracts again to read them back.
 * The other checks the failure result for an unknown cloud.
 */
package kd.bos.tlmgt.business.frm.processor;

import static kd.bos.tlmgt.business.frm.processor.HostWorld.apply;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.extract;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.texts;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.words;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CloudProcessorTest {

    @BeforeEach
    void setUp() {
        HostWorld.load();
    }

    @Test
    void extractsCloudNameAndDescriptionAndSeesAppliedTexts() {
        // zh_TW is requested but has no text, so each word keeps only zh_CN.
        ExtractFileResult file = extract("cloud", "demo_cloud", null, null, "zh_CN", "zh_TW").get(0);
        assertEquals("demo_cloud", file.getFileCode());
        assertEquals(texts("zh_CN", "云"), words(file).get("name"));
        assertEquals(texts("zh_CN", "说明"), words(file).get("description"));

        // One file carrying texts of two languages writes each under its own language.
        ApplyFileResult applied = apply("cloud", "demo_cloud", null, "demo_cloud", "en_US", "name@zh_TW", "雲", "description", "About").get(0);
        assertEquals("0000", applied.getStatus());

        // name keeps its en_US text "Cloud" from the fixture beside the new zh_TW text, while
        // description takes "About" under en_US.
        Map<String, Map<String, String>> words = words(extract("cloud", "demo_cloud", null, null, "en_US", "zh_TW").get(0));
        assertEquals(texts("en_US", "Cloud", "zh_TW", "雲"), words.get("name"));
        assertEquals(texts("en_US", "About"), words.get("description"));
    }

    @Test
    void unknownCloudFailsTheFileOnApply() {
        ApplyFileResult file = apply("cloud", "no_cloud", null, "no_cloud", "en_US", "name", "x").get(0);
        // Status "0001" is a file-level failure, and its message is pinned exactly.
        assertEquals("0001", file.getStatus());
        assertEquals("cloud not found: null", file.getFailMsg());
    }
}
