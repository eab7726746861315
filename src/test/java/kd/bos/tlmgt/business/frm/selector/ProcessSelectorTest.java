/*
 * The processor selector's rules: a row rejects a request it does not fit, each dimension a row
 * narrows adds its preset weight and the highest score wins; word types fit by the word-type tree.
 */
package kd.bos.tlmgt.business.frm.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import kd.bos.exception.KDException;
import kd.bos.i18n.api.TranslateProcessor;
import kd.bos.i18n.api.model.dto.ExecuteProcessParam;
import kd.bos.orm.store.DataStore;
import kd.bos.tlmgt.business.frm.processor.CommonTranslateProcessor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Rows are added to tlmgt_frm_config on top of the preset, and a request's winner is named by the
 * row's processparam.
 */
public class ProcessSelectorTest {

    @BeforeEach
    void load() {
        DataStore.clear();
        DataStore.loadFile("tlmgt_preset.json");
    }

    /** A "cloud" row of the common processor whose processparam (and word type number) is its name. */
    private static void row(String name, String domain, String module, String resource, String wordType, String dataType) {
        // Every row points at CommonTranslateProcessor (id 106). A null wordType leaves the
        // wordtype field out, so the row sets no word type.
        DataStore.loadJson("{'tlmgt_frm_config':[{'resourcefiletype':'cloud','domain':'" + domain + "','module':'" + module
                + "','resource':'" + resource + "','datatype':'" + dataType + "','enable':true,'processparam':'" + name + "',"
                + (wordType == null ? "" : "'wordtype':{'id':" + wordType + ",'number':'" + name + "'},")
                + "'processor':{'id':106,'processor':'kd.bos.tlmgt.business.frm.processor.CommonTranslateProcessor'}}]}");
    }

    private static String select(String fileType, String domain, String module, String resource, String wordType, String dataType) {
        ExecuteProcessParam param = new ExecuteProcessParam();
        param.setResourceFileType(fileType);
        param.setDomainIdentifier(domain);
        param.setModuleIdentifier(module);
        param.setResourceIdentifier(resource);
        param.setWordType(wordType);
        param.setWordDataType(dataType);
        TranslateProcessor processor = new ProcessSelector().select(param);
        // A row of the common processor is named by its processparam. A processor chosen any other
        // way is named by its class, which makes the built-in fallback visible as, for example,
        // "CloudProcessor".
        return processor instanceof CommonTranslateProcessor ? ((CommonTranslateProcessor) processor).getCommonProcessParam()
                : processor.getClass().getSimpleName();
    }

    @Test
    void theNarrowestFittingRowWins() {
        // Domains may be a comma-separated list, and resources a regular expression.
        row("domain", "other,DEMO_cloud", "all", "all", null, "");
        row("module", "all", "m1", "all", null, "");
        row("domainModule", "demo_cloud", "m1", "all", null, "");
        row("resource", "all", "all", "r[0-9]+", null, "");
        row("misfit", "other", "m1", "r1", null, "");
        // File type "CLOUD" still fits the "cloud" rows. Every row but misfit fits, and the
        // resource row, which narrows one dimension, outscores domainModule, which narrows two.
        assertEquals("resource", select("CLOUD", "demo_cloud", "m1", "r1", null, null));
        // "r1x" does not fit r[0-9]+, so the row narrowing both domain and module beats the rows
        // narrowing only one.
        assertEquals("domainModule", select("cloud", "demo_cloud", "m1", "r1x", null, null));
        // With module m2, only the domain row still fits.
        assertEquals("domain", select("cloud", "demo_cloud", "m2", "x", null, null));
        // "other2" is not in the list "other,DEMO_cloud", so no row fits and the cloud fallback is
        // chosen.
        assertEquals("CloudProcessor", select("cloud", "other2", "m2", "x", null, null));
        // A file type with no fitting row and no fallback raises KDException with this message.
        KDException none = assertThrows(KDException.class, () -> select("nothing", "d", "m", "r", null, null));
        assertEquals("the corresponding processor has not been found", none.getMessage());
    }

    @Test
    void aWordTypeRowFitsItsOwnTypeItsDescendantsAndItsAncestorsAndADataTypeRowItsOwnDataType() {
        // Word-type tree: text is the parent of label, which is the parent of caption; menu stands
        // apart.
        DataStore.loadJson("{'tlmgt_wordtype':[{'id':1001,'number':'text'},{'id':1002,'number':'label','parent':{'id':1001}},"
                + "{'id':1003,'number':'menu'},{'id':1004,'number':'caption','parent':{'id':1002}}]}");
        row("text", "all", "all", "all", "1001", "");
        row("html", "all", "all", "all", null, "html");
        row("caption", "all", "all", "all", "1004", "xml");
        assertEquals("text", select("cloud", "d", "m", "r", "text", null));
        // LABEL, in upper case, descends from text, so the text row fits. The caption row is
        // rejected because it needs data type xml, not html. The text row then wins over the html
        // row.
        assertEquals("text", select("cloud", "d", "m", "r", "LABEL", "html"));
        // caption descends from text, so the text row fits and wins.
        assertEquals("text", select("cloud", "d", "m", "r", "caption", null));
        // label is an ancestor of caption and the data type is xml, so the caption row fits on two
        // dimensions and beats text.
        assertEquals("caption", select("cloud", "d", "m", "r", "label", "xml"));
        // menu lies outside the text tree, so no row fits and the fallback is chosen.
        assertEquals("CloudProcessor", select("cloud", "d", "m", "r", "menu", null));
        // A word type not in the tree fits no word-type row, even with data type xml.
        assertEquals("CloudProcessor", select("cloud", "d", "m", "r", "unknown", "xml"));
        // Data types also fit regardless of case: "HTML" fits the html row.
        assertEquals("html", select("cloud", "d", "m", "r", null, "HTML"));
    }
}
