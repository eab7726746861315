/*
 * Tests of the scheme execution service, run end to end over the in-memory DataStore. setUp
 * reloads the preset and scheme fixtures before each test, so every test starts from the same
 * rows. Most tests build an ExecuteParam with param and pass it to schemeExecute. They then read
 * queryExecuteProgress and the rows written to tlmgt_execute_record, tlmgt_execute_scope,
 * tlmgt_execute_activity and tlmgt_original_resource. Other tests check the validation messages,
 * SchemeService's turning of a scheme into scopes, and the latch countdown of an activity whose
 * result cannot be saved.
 */
package kd.bos.tlmgt.business.extract.execute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;
import kd.bos.tlmgt.business.extract.dto.ExecuteParam;
import kd.bos.tlmgt.business.extract.dto.ExecuteScopeParam;
import kd.bos.tlmgt.business.extract.execute.dto.ActivityResult;
import kd.bos.tlmgt.business.extract.execute.executor.scheme.service.SchemeService;
import kd.bos.tlmgt.business.extract.execute.executor.task.AbstractActivity;
import kd.bos.tlmgt.business.extract.execute.executor.task.ApplyActivity;
import kd.bos.tlmgt.business.extract.execute.executor.task.ExtractActivity;
import kd.bos.tlmgt.business.extract.execute.ods.model.dto.ExecuteProgressResult;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteActivityDTO;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;
import kd.bos.tlmgt.business.extract.execute.record.service.ExecuteRecordService;

class SchemeExecuteServiceTest {

    /**
     * One instance serves every test; all run state lives in DataStore, which setUp resets.
     */
    private final SchemeExecuteService service = SchemeExecuteService.getInstance();

    @BeforeEach
    void setUp() {
        // Clearing first keeps edits made by an earlier test from leaking in, such as renamed
        // forms, deleted clouds or an extra default scheme.
        DataStore.clear();
        DataStore.loadFile("tlmgt_preset.json");
        DataStore.loadFile("exec/scheme.json");
    }

    /**
     * A null schemeId makes the service use the single default scheme, as the first test and the
     * two default-scheme checks show. A null or empty lang is only refused for apply.
     */
    private static ExecuteParam param(String operationType, Long schemeId, String lang) {
        ExecuteParam param = new ExecuteParam();
        param.setOperationType(operationType);
        param.setExtractSchemeId(schemeId);
        param.setLang(lang);
        return param;
    }

    /**
     * The cloud's name is stored as a map from language to text, so the cast is needed before
     * picking one language out.
     */
    private static String cloudName(String lang) {
        return ((Map<?, ?>) DataStore.find("devportal_bizcloud", "C1").get("name")).get(lang).toString();
    }

    @Test
    void extractOfTheDefaultSchemeStoresTheEnabledLanguagesAndRecordsAndSucceeds() {
        // Null scheme id and null lang: a full extract of the default scheme.
        Long executeId = service.schemeExecute(param("extract", null, null));

        ExecuteProgressResult progress = service.queryExecuteProgress(executeId);
        assertTrue(progress.getSuccess());
        // Three here matches the three scope rows checked below, each with status "1".
        assertEquals(3, progress.getTotalCount());
        assertEquals(3, progress.getFinishedCount());
        assertEquals("2", DataStore.find("tlmgt_execute_record", executeId).getString("status"));
        List<DynamicObject> scopes = DataStore.query("tlmgt_execute_scope", new QFilter("executeid", "=", executeId));
        assertEquals(Arrays.asList("1", "1", "1"), scopes.stream().map(s -> s.getString("status")).collect(Collectors.toList()));
        // cr_std of the standard ISV is left out: the standard product ships both enabled languages
        Map<String, DynamicObject> stored = DataStore.rows("tlmgt_original_resource").stream()
                .collect(Collectors.toMap(row -> row.getString("filecode"), row -> row));
        assertEquals(new HashSet<>(Arrays.asList("demo_cloud", "demo_app", "cr1")), stored.keySet());
        // langtext holds a JSON object keyed by language, so its key set shows which languages
        // were stored for the word.
        String cloudName = stored.get("demo_cloud").getDynamicObjectCollection("words").get(0).getString("langtext");
        assertEquals(new HashSet<>(Arrays.asList("zh_CN", "en_US")), JSON.parseObject(cloudName).keySet());
    }

    @Test
    void applyInALanguageWritesTheStoredTextsBack() {
        // The extract must run first so there are stored texts for the apply to write back.
        service.schemeExecute(param("extract", 52L, null));
        // loadJson replaces cloud C1's name with "edited". Getting "Demo cloud" back afterwards
        // proves that the apply wrote the stored text.
        DataStore.loadJson("{\"devportal_bizcloud\": [{\"id\": \"C1\", \"number\": \"demo_cloud\", \"name\": {\"en_US\": \"edited\"}}]}");

        Long executeId = service.schemeExecute(param("apply", 52L, "en_US"));

        assertTrue(service.queryExecuteProgress(executeId).getSuccess());
        assertEquals("Demo cloud", cloudName("en_US"));
    }

    @Test
    void incrementalExtractKeepsUnchangedFilesAndDropsTheFilesThatLeftTheHost() {
        // The first full extract stamps every stored file with its own execute number.
        Long firstId = service.schemeExecute(param("extract", 55L, null));
        // Editing C1 changes demo_cloud's content, and renumbering form F2 gives the host a new
        // file code while the old one disappears.
        DataStore.loadJson("{\"devportal_bizcloud\": [{\"id\": \"C1\", \"number\": \"demo_cloud\", \"name\": {\"en_US\": \"edited\"}}]}");
        DynamicObject renamed = DataStore.find("devportal_formmeta", "F2");
        renamed.set("number", "demo_renamed");
        DataStore.save(renamed);
        ExecuteParam diff = param("extract", 55L, null);
        // "Y" asks for an incremental run that only rewrites files that changed or are new.
        diff.setDiff("Y");
        Long executeId = service.schemeExecute(diff);

        assertTrue(service.queryExecuteProgress(executeId).getSuccess());
        String executeNo = DataStore.find("tlmgt_execute_record", executeId).getString("executeno");
        Map<String, String> storedBy = DataStore.rows("tlmgt_original_resource").stream()
                .collect(Collectors.toMap(row -> row.getString("filecode"), row -> row.getString("executeno")));
        // demo_order did not change, so its row still carries the first run's execute number.
        assertEquals(DataStore.find("tlmgt_execute_record", firstId).getString("executeno"), storedBy.get("demo_order"));
        assertEquals(executeNo, storedBy.get("demo_cloud"));
        assertEquals(executeNo, storedBy.get("demo_renamed"));
        // Only three rows remain, so the row under F2's previous file code was dropped rather than
        // kept next to demo_renamed.
        assertEquals(3, storedBy.size());
    }

    @Test
    void schemeChecksRefuseBadRuns() {
        // Only extract and apply are accepted as operation types.
        assertMessage("operationType", param("remove", null, null));
        assertMessage("语言标识不能为空", param("apply", null, ""));
        // Scheme 53 is a disabled scheme in exec/scheme.json.
        assertMessage("被禁用", param("extract", 53L, null));
        assertMessage("抽取方案不存在", param("extract", 99L, null));
        // Adding scheme 54 as a second enabled default makes the default ambiguous.
        DataStore.loadJson("{\"tlmgt_extract_scheme\": [{\"id\": 54, \"enable\": true, \"isdefault\": true}]}");
        assertMessage("默认抽取方案只能有一个", param("extract", null, null));
        // Deleting every default leaves none, which gives the same message: the lookup needs
        // exactly one default.
        DataStore.delete("tlmgt_extract_scheme", new QFilter("isdefault", "=", "1"));
        assertMessage("默认抽取方案只能有一个", param("extract", null, null));

        assertCustomScopeMessage("resourceType不能为空", "extract", scope(null, "demo_cloud", "demo_app"));
        // Resource type "2" together with file codes is refused.
        ExecuteScopeParam withFiles = scope("2", "demo_cloud", "demo_app");
        withFiles.setFileCodes(Collections.singletonList("demo_app"));
        assertCustomScopeMessage("fileCodes", "extract", withFiles);
        assertCustomScopeMessage("domainIdentifier不能为空", "extract", scope("5", null, "demo_app"));
        assertCustomScopeMessage("moduleIdentifier不能为空", "apply", scope("2", "demo_cloud", null));
    }

    private static ExecuteScopeParam scope(String resourceType, String domain, String module) {
        ExecuteScopeParam scope = new ExecuteScopeParam();
        scope.setResourceType(resourceType);
        scope.setDomainIdentifier(domain);
        scope.setModuleIdentifier(module);
        return scope;
    }

    /**
     * A null scheme id and the en_US language pass the scheme-level checks, so only the custom
     * scope can cause the failure.
     */
    private void assertCustomScopeMessage(String expected, String operationType, ExecuteScopeParam scope) {
        ExecuteParam param = param(operationType, null, "en_US");
        param.setCustomScopeParams(Collections.singletonList(scope));
        assertMessage(expected, param);
    }

    /**
     * A substring is enough because the service wraps these messages in longer text. The full
     * message is shown if the assertion fails.
     */
    private void assertMessage(String expected, ExecuteParam param) {
        KDException e = assertThrows(KDException.class, () -> service.schemeExecute(param));
        assertTrue(e.getMessage().contains(expected), e.getMessage());
    }

    @Test
    void appNumbersGiveOneScopePerAppFromTheFirstSchemeScope() {
        // Called directly so the scope expansion can be checked without running anything.
        SchemeService schemeService = new SchemeService();
        Map<String, String> appNumbers = new LinkedHashMap<>();
        appNumbers.put("demo_app", "demo_cloud");
        appNumbers.put("demo_hr", "demo_cloud");

        // The order is each scheme scope's resource type (3, then 2, then 4), with one scope per
        // app in the LinkedHashMap's insertion order: 3 types × 2 apps gives 6 scopes.
        List<ExecuteScopeDTO> scopes = schemeService.transferScheme2Scope(schemeService.querySchemeDefaultIfNull(null), appNumbers);

        assertEquals(Arrays.asList("3:demo_app", "3:demo_hr", "2:demo_app", "2:demo_hr", "4:demo_app", "4:demo_hr"),
                scopes.stream().map(s -> s.getResourceType() + ":" + s.getModuleIdentifier()).collect(Collectors.toList()));
        // Each app's domain comes from its map value, and the resource identifier is always "all".
        assertTrue(scopes.stream().allMatch(s -> "demo_cloud".equals(s.getDomainIdentifier()) && "all".equals(s.getResourceIdentifier())));
    }

    @Test
    void aFailedFileFailsItsScopeAndActivityAndTheRun() {
        ExecuteParam extract = param("extract", null, null);
        // The app scope names an app the host lacks, while the cloud scope is valid. Only the
        // first of the two should fail.
        extract.setCustomScopeParams(Arrays.asList(scope("2", "demo_cloud", "no_app"), scope("3", "demo_cloud", null)));
        Long executeId = service.schemeExecute(extract);

        // The run still finishes every activity but ends failed, with exactly one failed activity.
        assertProgressFailed(executeId, 1);
        DynamicObject appScope = DataStore.query("tlmgt_execute_scope", new QFilter("executeid", "=", executeId),
                new QFilter("resourcetype", "=", "2")).get(0);
        assertEquals("0", appScope.getString("status"));
        // The failed file is recorded as one entry in the scope's file message entries.
        assertEquals(1, appScope.getDynamicObjectCollection("filemsgentry").size());

        // Removing cloud C1 makes the cloud scope of the next default extract fail.
        DataStore.delete("devportal_bizcloud", new QFilter("id", "=", "C1"));
        // the cloud scope fails as a whole, so its stored file stays for the apply
        assertProgressFailed(service.schemeExecute(param("extract", null, null)), 1);
        // Scheme 51's apply still fails one activity after the cloud is gone.
        assertProgressFailed(service.schemeExecute(param("apply", 51L, "en_US")), 1);
    }

    @Test
    void anActivityCountsDownEvenWhenItsResultCannotBeSaved() {
        // Its updateActivityResult throws, so saving a result always fails.
        ExecuteRecordService failingStore = new ExecuteRecordService() {
            @Override
            public void updateActivityResult(ActivityResult activityResult) {
                throw new IllegalStateException("store down");
            }
        };
        // The instance initializers swap in the failing store through the activities'
        // executeRecordService field, for both activity kinds.
        for (AbstractActivity activity : Arrays.asList(new ExtractActivity() { { executeRecordService = failingStore; } },
                new ApplyActivity() { { executeRecordService = failingStore; } })) {
            CountDownLatch count = new CountDownLatch(1);
            // A latch of 1 stands for one activity that a waiting caller expects to finish.
            activity.init(new ExecuteActivityDTO(), count);
            assertThrows(IllegalStateException.class, activity::call);
            // The exception still reaches the caller, but the latch is at 0, so anything waiting
            // on it is not blocked forever.
            assertEquals(0, count.getCount());
        }
    }

    /**
     * A failed run must still finish every counted activity and report status "3". The given count
     * of activities must also carry status "3".
     */
    private void assertProgressFailed(Long executeId, int failedActivities) {
        ExecuteProgressResult progress = service.queryExecuteProgress(executeId);
        assertFalse(progress.getSuccess());
        assertEquals(progress.getTotalCount(), progress.getFinishedCount());
        assertEquals("3", progress.getStatus());
        assertEquals(failedActivities, DataStore.query("tlmgt_execute_activity", new QFilter("executeid", "=", executeId),
                new QFilter("status", "=", "3")).size());
    }
}
