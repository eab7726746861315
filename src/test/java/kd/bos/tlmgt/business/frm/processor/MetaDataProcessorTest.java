/*
 * Tests of the "metadata" processor through HostWorld on the demo_app forms. One test checks which
 * form words are extracted and that applied zh_TW texts are read back. Another checks that an
 * incremental extract skips a form only while its version matches. The last checks the results for
 * an unknown app and an unknown form.
 */
package kd.bos.tlmgt.business.frm.processor;

import static kd.bos.tlmgt.business.frm.processor.HostWorld.apply;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.extract;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.texts;
import static kd.bos.tlmgt.business.frm.processor.HostWorld.words;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MetaDataProcessorTest {

    @BeforeEach
    void setUp() {
        HostWorld.load();
    }

    @Test
    void extractsFormWordsAndSeesAppliedTexts() {
        // The print template is not extracted; Width, a two-part X and a key without a dot are
        // dropped; form and entity items of one resource id keep apart by their suffix.
        List<ExtractFileResult> files = extract("metadata", "demo_cloud", "demo_app", null, "zh_CN", "en_US");
        // Just one file results, the demo_order form, since the print template is not extracted.
        assertEquals(1, files.size());
        assertEquals("demo_order", files.get(0).getFileCode());
        assertEquals("0000", files.get(0).getStatus());
        Map<String, Map<String, String>> words = words(files.get(0));
        assertEquals(new HashSet<>(Arrays.asList("r1.form", "r4.form", "r1.entity")), words.keySet());
        assertEquals(texts("zh_CN", "订单", "en_US", "Order"), words.get("r1.form"));
        // r1.entity has no en_US text, so only zh_CN appears.
        assertEquals(texts("zh_CN", "单号"), words.get("r1.entity"));

        // Both words are written to zh_TW in one file, and one result comes back for that file.
        List<ApplyFileResult> applied = apply("metadata", "demo_cloud", "demo_app", "demo_order", "zh_TW",
                "r1.form", "訂單", "r1.entity", "單號");
        assertEquals(1, applied.size());
        assertEquals("0000", applied.get(0).getStatus());

        words = words(extract("metadata", "demo_cloud", "demo_app", null, "zh_TW").get(0));
        assertEquals(texts("zh_TW", "訂單"), words.get("r1.form"));
        assertEquals(texts("zh_TW", "單號"), words.get("r1.entity"));
        // r4.form has no zh_TW text, so its map is empty, though the key is still extracted.
        assertEquals(texts(), words.get("r4.form"));
    }

    @Test
    void incrementalExtractSkipsOnlyUnchangedForms() {
        // Version "1" matches demo_order's stored version, so the form is marked unchanged ("0")
        // and no file content is sent.
        ExtractFileResult unchanged = extract("metadata", "demo_cloud", "demo_app", texts("demo_order", "1"), "zh_CN").get(0);
        assertEquals("0000", unchanged.getStatus());
        assertEquals("0", unchanged.getModifierStatus());
        assertNull(unchanged.getExtractFileEntity());

        // The apply changes the form, so the same known version "1" no longer matches on the next
        // extract.
        apply("metadata", "demo_cloud", "demo_app", "demo_order", "en_US", "r4.form", "Coordinate");
        ExtractFileResult changed = extract("metadata", "demo_cloud", "demo_app", texts("demo_order", "1"), "en_US").get(0);
        assertEquals("0000", changed.getStatus());
        // A changed form gets no modifier status and carries its words again.
        assertNull(changed.getModifierStatus());
        assertEquals(texts("en_US", "Coordinate"), words(changed).get("r4.form"));
    }

    @Test
    void unknownAppAndFormTakeTheirErrorPaths() {
        // An unknown app gives no file, so the framework puts its success placeholder in.
        List<ExtractFileResult> none = extract("metadata", "demo_cloud", "no_app", null, "zh_CN");
        // The framework supplies the single placeholder, with no file code and status "0000".
        assertEquals(1, none.size());
        assertNull(none.get(0).getFileCode());
        assertEquals("0000", none.get(0).getStatus());

        ApplyFileResult unknown = apply("metadata", "demo_cloud", "demo_app", "no_form", "en_US", "r1.form", "x").get(0);
        assertEquals("no_form", unknown.getFileCode());
        assertEquals("0001", unknown.getStatus());
        // An unknown form fails only that file, with "0001" and a message naming the form code.
        assertEquals("form not found: no_form", unknown.getFailMsg());
    }
}
