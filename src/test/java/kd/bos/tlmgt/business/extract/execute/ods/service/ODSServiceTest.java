package kd.bos.tlmgt.business.extract.execute.ods.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.i18n.api.model.dto.apply.ApplyFileEntity;
import kd.bos.orm.store.DataStore;
import kd.bos.tlmgt.business.extract.execute.ods.model.dto.OriginalExtractScopeResult;
import kd.bos.tlmgt.business.extract.execute.ods.model.entity.OriginalResourceEntity;
import kd.bos.tlmgt.business.extract.execute.ods.model.entity.OriginalWord;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;

import org.junit.jupiter.api.Test;

public class ODSServiceTest {

    private final ODSService odsService = new ODSService();

    /** Stores one file in the metadata scope of a module, each word given as key and JSON texts. */
    public static void store(String module, String fileCode, String version, String... keyAndTexts) {
        OriginalResourceEntity file = new OriginalResourceEntity();
        file.setResourceType("1");
        file.setResourceFileType("metadata");
        file.setDomainIdentifier("demo_cloud");
        file.setModuleIdentifier(module);
        file.setResourceIdentifier("all");
        file.setWordType("all");
        file.setWordDataType("text");
        file.setFileCode(fileCode);
        file.setFileVersion(version);
        List<OriginalWord> words = new ArrayList<>();
        for (int i = 0; i < keyAndTexts.length; i += 2) {
            OriginalWord word = new OriginalWord();
            word.setWordKey(keyAndTexts[i]);
            word.setLangText(keyAndTexts[i + 1]);
            words.add(word);
        }
        file.setOriginalWords(words);
        OriginalExtractScopeResult result = new OriginalExtractScopeResult();
        result.setOriginalResourceEntities(Collections.singletonList(file));
        new ODSService().batchSaveExtractEntity(Collections.singletonList(result));
    }

    /** The scope store() writes to; the word data type is given as the scheme may spell it. */
    public static ExecuteScopeDTO scope(String module) {
        ExecuteScopeDTO scope = new ExecuteScopeDTO();
        scope.setResourceType("1");
        scope.setResourceFileType("metadata");
        scope.setDomainIdentifier("demo_cloud");
        scope.setModuleIdentifier(module);
        scope.setResourceIdentifier("all");
        scope.setWordType("all");
        scope.setWordDataType("Text");
        return scope;
    }

    @Test
    void fileStoredAgainReplacesItsRowInTheSameScopeOnly() {
        DataStore.clear();
        store("demo_app", "demo_order", "1", "k1", "{'en_US':'Old'}");
        store("demo_hr", "demo_order", "1", "k1", "{'en_US':'Other'}");
        store("demo_app", "demo_order", "2", "k2", "{'en_US':'New'}");

        assertEquals(2, DataStore.rows("tlmgt_original_resource").size());
        assertEquals(Collections.singletonMap("demo_order", "2"), odsService.queryFileVersion(scope("demo_app")));
        List<ApplyFileEntity> files = odsService.queryApplyWord(scope("demo_app"), "en_US").getApplyFileEntities();
        assertEquals(1, files.size());
        assertEquals("k2", files.get(0).getApplyWordEntities().get(0).getWordKey());
        assertEquals("New", files.get(0).getApplyWordEntities().get(0).getLangText());
        assertTrue(odsService.queryFileVersion(scope("demo_none")).isEmpty());
    }

    @Test
    void queryApplyWordKeepsWordsWithTextInTheLanguageAndTheGivenFiles() {
        DataStore.clear();
        store("demo_app", "demo_order", "1", "k1", "{'zh_CN':'单','en_US':'Order'}", "k2", "{'zh_CN':'号','en_US':' '}", "k3", "{'zh_CN':'量'}");
        store("demo_app", "demo_order_print", "1", "p1", "{'en_US':'Print'}");
        store("demo_app", "demo_empty", "1", "e1", "{'zh_CN':'空'}");

        Map<String, List<String>> all = keys(odsService.queryApplyWord(scope("demo_app"), "en_US").getApplyFileEntities());
        assertEquals(Arrays.asList("demo_order", "demo_order_print"), new ArrayList<>(all.keySet()));
        assertEquals(Collections.singletonList("k1"), all.get("demo_order"));
        assertEquals("en_US", odsService.queryApplyWord(scope("demo_app"), "en_US").getApplyFileEntities().get(0).getApplyWordEntities().get(0).getLang());

        ExecuteScopeDTO printOnly = scope("demo_app");
        printOnly.setFileCodes(Collections.singletonList("demo_order_print"));
        assertEquals(Collections.singleton("demo_order_print"), keys(odsService.queryApplyWord(printOnly, "en_US").getApplyFileEntities()).keySet());
        assertTrue(odsService.queryApplyWord(scope("demo_app"), "ja_JP").getApplyFileEntities().isEmpty());
    }

    private static Map<String, List<String>> keys(List<ApplyFileEntity> files) {
        return files.stream().collect(Collectors.toMap(ApplyFileEntity::getFileCode,
                file -> file.getApplyWordEntities().stream().map(word -> word.getWordKey()).collect(Collectors.toList()),
                (a, b) -> a, java.util.LinkedHashMap::new));
    }
}
