/*
 * Tests of the "appmenu" processor through HostWorld, over the demo_app fixture. One test
 * extracts, applies texts, then extracts again to check the texts and a new file version. The
 * other checks the status codes for an unknown app on extract and on apply.
 */
package kd.bos.tlmgt.business.frm.processor;

import static kd.bos.tlmgt.business.frm.processor.HostWorld.apply;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.extract;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.texts;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.words;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.tlmgt.business.frm.model.enums.ExecuteStateEnum;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AppAndMenuProcessorTest {

    @BeforeEach
    void setUp() {
        HostWorld.load();
    }

    @Test
    void extractsAppAndMenuWordsAndSeesAppliedTexts() {
        // Only the requested languages a word has are kept; the menu has none of them.
        ExtractFileResult file = extract("appmenu", "demo_cloud", "demo_app", null, "en_US", "zh_TW").get(0);
        assertEquals("demo_app", file.getFileCode());
        Map<String, Map<String, String>> words = words(file);
        assertEquals(texts("en_US", "App"), words.get("a1.name"));
        assertEquals(texts(), words.get("m1.name"));

        // A word key with texts in two languages keeps both.
        List<ApplyFileResult> applied = apply("appmenu", "demo_cloud", "demo_app", "demo_app", "zh_TW",
                "a1.name", "應用", "a1.name@en_US", "Application", "m1.name", "選單");
        // "0000" is the success status used throughout these tests.
        assertEquals("0000", applied.get(0).getStatus());

        ExtractFileResult again = extract("appmenu", "demo_cloud", "demo_app", null, "en_US", "zh_TW").get(0);
        assertEquals(texts("en_US", "Application", "zh_TW", "應用"), words(again).get("a1.name"));
        assertEquals(texts("zh_TW", "選單"), words(again).get("m1.name"));
        // The file version changes after an apply, and incremental extracts compare against it.
        assertNotEquals(file.getExtractFileEntity().getFileVersion(), again.getExtractFileEntity().getFileVersion());
    }

    @Test
    void unknownAppFailsTheScopeOnExtractAndTheFileOnApply() {
        // An unknown app fails the whole scope, so the one result is the scope's failure, "0002",
        // rather than a file's.
        ExtractFileResult scope = extract("appmenu", "demo_cloud", "no_app", null, "zh_CN").get(0);
        assertEquals("0002", scope.getStatus());
        // The failure message starts with BIZAPP_ISNULL's description and a colon, followed by
        // detail.
        assertTrue(scope.getFailMsg().startsWith(ExecuteStateEnum.BIZAPP_ISNULL.getDescription() + ":"));

        ApplyFileResult file = apply("appmenu", "demo_cloud", "no_app", "no_app", "zh_TW", "a1.name", "x").get(0);
        // On apply, the same unknown app fails the file with "0004".
        assertEquals("0004", file.getStatus());
    }
}
