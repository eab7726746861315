/*
 * Test helpers that send a single-scope extract or apply request through ExecuteServiceImpl. Each
 * returns the file results of the request's only entity and only scope. words and texts build
 * ordered maps for comparing extracted word texts. load resets DataStore to the preset plus
 * host/world.json and must run before each test that uses the other helpers.
 */
package kd.bos.tlmgt.business.frm.processor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.i18n.api.model.dto.apply.ApplyFileEntity;
import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.apply.ApplyResourceEntity;
import kd.bos.i18n.api.model.dto.apply.ApplyResourceScope;
import kd.bos.i18n.api.model.dto.apply.ApplyWordEntity;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractResourceEntity;
import kd.bos.i18n.api.model.dto.extract.ExtractResourceScope;
import kd.bos.i18n.api.model.dto.extract.ExtractWordEntity;
import kd.bos.orm.store.DataStore;
import kd.bos.tlmgt.business.frm.model.request.ApplyRequest;
import kd.bos.tlmgt.business.frm.model.request.ExtractRequest;
import kd.bos.tlmgt.business.frm.service.impl.ExecuteServiceImpl;

/**
 * The processors' tests run one scope at a time through ExecuteServiceImpl over the small host
 * world of host/world.json.
 */
final class HostWorld {

    /**
     * Only static helpers; no instances.
     */
    private HostWorld() {
    }

    static void load() {
        DataStore.clear();
        DataStore.loadFile("tlmgt_preset.json");
        DataStore.loadFile("host/world.json");
    }

    /**
     * Maps a processor file type to the request's resource type code: "cloud" gives "3", and every
     * type not listed, such as convertrule or balancerule, gives "4".
     */
    private static String resourceType(String fileType) {
        switch (fileType) {
            case "metadata":
                return "1";
            case "appmenu":
                return "2";
            case "cloud":
                return "3";
            default:
                return "4";
        }
    }

    /** The file results of one extract scope (resource identifier "all"). */
    static List<ExtractFileResult> extract(String fileType, String domain, String module, Map<String, String> fileVer, String... langs) {
        // The resource identifier is always "all", so a scope covers every file of its module or
        // domain.
        ExtractResourceScope scope = new ExtractResourceScope();
        scope.setDomainIdentifier(domain);
        scope.setModuleIdentifier(module);
        scope.setResourceIdentifier("all");
        scope.setFileVer(fileVer);
        ExtractResourceEntity entity = new ExtractResourceEntity();
        entity.setResourceType(resourceType(fileType));
        entity.setResourceFileType(fileType);
        entity.setExtractResourceScopes(Collections.singletonList(scope));
        ExtractRequest request = new ExtractRequest();
        request.setLangs(Arrays.asList(langs));
        // A null map gives a full extract. A map of file code to known version, such as
        // texts("demo_order", "1"), turns on incremental mode.
        request.setDiff(fileVer == null ? "N" : "Y");
        request.setExtractResourceEntities(Collections.singletonList(entity));
        // The chain of get(0) calls relies on the request holding exactly one entity and one
        // scope, as built above.
        return new ExecuteServiceImpl().extract(request).getExtractResourceEntities().get(0)
                .getExtractResourceScopes().get(0).getExtractFileResults();
    }

    /** The file results of applying key/text pairs in one language to one file; "key@lang" gives a word its own language. */
    static List<ApplyFileResult> apply(String fileType, String domain, String module, String fileCode, String lang, String... keyTexts) {
        List<ApplyWordEntity> words = new ArrayList<>();
        // keyTexts must alternate key and text; an odd length throws when keyTexts[i + 1] is read.
        for (int i = 0; i < keyTexts.length; i += 2) {
            // Appending "@" + lang makes index 1 always a language. With lang "en_US", "name"
            // gives "name@en_US", so [name, en_US]. "name@zh_TW" gives "name@zh_TW@en_US", so
            // index 1 is zh_TW.
            String[] keyLang = (keyTexts[i] + "@" + lang).split("@");
            ApplyWordEntity word = new ApplyWordEntity();
            word.setWordKey(keyLang[0]);
            word.setLang(keyLang[1]);
            word.setLangText(keyTexts[i + 1]);
            words.add(word);
        }
        ApplyFileEntity file = new ApplyFileEntity();
        file.setFileCode(fileCode);
        file.setApplyWordEntities(words);
        ApplyResourceScope scope = new ApplyResourceScope();
        scope.setDomainIdentifier(domain);
        scope.setModuleIdentifier(module);
        scope.setResourceIdentifier("all");
        scope.setApplyFileEntities(Collections.singletonList(file));
        ApplyResourceEntity entity = new ApplyResourceEntity();
        entity.setResourceType(resourceType(fileType));
        entity.setResourceFileType(fileType);
        entity.setApplyResourceScopes(Collections.singletonList(scope));
        ApplyRequest request = new ApplyRequest();
        request.setLang(lang);
        request.setApplyResourceEntities(Collections.singletonList(entity));
        // As with extract, only the single built entity and scope are read back.
        return new ExecuteServiceImpl().apply(request).getApplyResourceEntities().get(0)
                .getApplyResourceScopes().get(0).getApplyFileResults();
    }

    /** Word key to texts of a file result's words. */
    static Map<String, Map<String, String>> words(ExtractFileResult file) {
        // Keeps the extract's word order; a repeated word key would keep only its last texts.
        Map<String, Map<String, String>> words = new LinkedHashMap<>();
        for (ExtractWordEntity word : file.getExtractFileEntity().getExtractWordEntities()) {
            words.put(word.getWordKey(), word.getLangText());
        }
        return words;
    }

    static Map<String, String> texts(String... langTexts) {
        // Pairs of language and text, in order; with no arguments it returns an empty map. Also
        // used as the file-version map for incremental extracts.
        Map<String, String> texts = new LinkedHashMap<>();
        for (int i = 0; i < langTexts.length; i += 2) {
            texts.put(langTexts[i], langTexts[i + 1]);
        }
        return texts;
    }
}
