/*
 * Parameterized tests run the convertrule and balancerule file types through HostWorld. Each
 * extracts a rule, applies a zh_TW text and reads it back. Another test checks version-based
 * skipping in incremental extracts, and the last checks the results for an unknown app and an
 * unknown rule.
 */
package kd.bos.tlmgt.business.frm.processor;

import static kd.bos.tlmgt.business.frm.processor.HostWorld.apply;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.extract;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.texts;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.words;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * ConvertRuleProcessor and BalanceMetaProcessor, both through RuleProcessorHelper.
 */
class RuleProcessorsTest {

    @BeforeEach
    void setUp() {
        HostWorld.load();
    }

    /**
     * Each row pairs a file type with the code of its one fixture rule.
     */
    @ParameterizedTest
    @CsvSource({"convertrule, cr1", "balancerule, br1"})
    void extractsRuleWordsAndSeesAppliedTexts(String fileType, String rule) {
        ExtractFileResult file = extract(fileType, "demo_cloud", "demo_app", null, "en_US", "zh_TW").get(0);
        assertEquals(rule, file.getFileCode());
        assertEquals("0000", file.getStatus());
        // Version "1" and ISV "x" come from the fixture rules.
        assertEquals("1", file.getExtractFileEntity().getFileVersion());
        assertEquals("x", file.getExtractFileEntity().getFileIsv());
        // The expected en_US name is chosen from the rule code: cr1 gives "Convert" and br1 gives
        // "Balance".
        assertEquals(texts("en_US", rule.startsWith("c") ? "Convert" : "Balance"), words(file).get("name"));

        assertEquals("0000", apply(fileType, "demo_cloud", "demo_app", rule, "zh_TW", "name", "譯文").get(0).getStatus());

        ExtractFileResult again = extract(fileType, "demo_cloud", "demo_app", null, "zh_TW").get(0);
        assertEquals(texts("zh_TW", "譯文"), words(again).get("name"));
    }

    @Test
    void incrementalExtractSkipsOnlyUnchangedRules() {
        // Known version "1" matches cr1's version, so the rule is skipped: modifier status "0" and
        // no entity.
        ExtractFileResult unchanged = extract("convertrule", "demo_cloud", "demo_app", texts("cr1", "1"), "zh_CN").get(0);
        assertEquals("0000", unchanged.getStatus());
        assertEquals("0", unchanged.getModifierStatus());
        assertNull(unchanged.getExtractFileEntity());

        // Known version "0" does not match, so the rule is extracted in full and has no modifier
        // status.
        ExtractFileResult changed = extract("convertrule", "demo_cloud", "demo_app", texts("cr1", "0"), "zh_CN").get(0);
        assertNull(changed.getModifierStatus());
        assertNotNull(changed.getExtractFileEntity());
    }

    @Test
    void unknownAppAndRuleTakeTheirErrorPaths() {
        // An unknown app gives no file, so the framework puts its success placeholder in.
        List<ExtractFileResult> none = extract("convertrule", "demo_cloud", "no_app", null, "zh_CN");
        // As with forms, the unknown app gives one placeholder result with no file code.
        assertEquals(1, none.size());
        assertNull(none.get(0).getFileCode());

        ApplyFileResult unknown = apply("convertrule", "demo_cloud", "demo_app", "no_rule", "en_US", "name", "x").get(0);
        // An unknown rule fails just its file, with "0001" and a message naming the rule code.
        assertEquals("0001", unknown.getStatus());
        assertEquals("rule not found: no_rule", unknown.getFailMsg());
    }
}
