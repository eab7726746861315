/*
 * Runs extract, apply and build requests through ExecuteServiceImpl with processors chosen from the
 * preset configuration, a failing scope coming back as SCOPE_FAIL, and the common processor
 * forwarding a step to the service its configuration row names.
 */
package kd.bos.tlmgt.business.frm.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.devportal.service.BizCloudServiceImpl;
import kd.bos.i18n.api.model.dto.apply.ApplyFileResult;
import kd.bos.i18n.api.model.dto.apply.ApplyResourceEntity;
import kd.bos.i18n.api.model.dto.build.BuildFileResult;
import kd.bos.i18n.api.model.dto.build.BuildProcessParam;
import kd.bos.i18n.api.model.dto.build.BuildResourceEntity;
import kd.bos.i18n.api.model.dto.build.BuildResourceScope;
import kd.bos.i18n.api.model.dto.extract.ExtractFileResult;
import kd.bos.i18n.api.model.dto.extract.ExtractResourceScope;
import kd.bos.orm.store.DataStore;
import kd.bos.tlmgt.business.frm.model.enums.ExecuteStateEnum;
import kd.bos.tlmgt.business.frm.model.request.ApplyRequest;
import kd.bos.tlmgt.business.frm.model.request.BuildRequest;
import kd.bos.tlmgt.business.frm.model.request.ExtractRequest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class ExecuteServiceImplTest {

    /**
     * JUnit 5 makes a new test instance for each test method by default, so each test gets its own
     * service; the data it reads and writes sits in the static DataStore, which load() rebuilds.
     */
    private final ExecuteServiceImpl service = new ExecuteServiceImpl();

    /** A service named by a common processor row; it answers a build with one file per scope. */
    public static class BuildService {
        /**
         * buildRequest's custom entity reaches this method through row 901. The file code joins
         * the resource identifier and the language, so resource "r1" in "en_US" gives "r1.en_US",
         * the value the build test checks.
         */
        public List<BuildFileResult> buildProcess(BuildProcessParam param) {
            BuildFileResult result = new BuildFileResult();
            result.setFileCode(param.getResourceIdentifier() + "." + param.getLang());
            result.setStatus(ExecuteStateEnum.SUCCESS.getCode());
            return Collections.singletonList(result);
        }
    }

    @BeforeEach
    void load() {
        // The store is static, so clearing it first keeps the apply test's new cloud name and any
        // commonRow rows from carrying into later tests.
        DataStore.clear();
        DataStore.loadFile("tlmgt_preset.json");
        // There is exactly one cloud, number demo_cloud. Its zh_CN texts let the apply test check
        // that writing en_US leaves other languages alone. The scopes named no_cloud are meant to
        // miss it.
        DataStore.loadJson("{'devportal_bizcloud':[{'id':'c1','number':'demo_cloud',"
                + "'name':{'zh_CN':'演示云','en_US':'Demo cloud'},'description':{'zh_CN':'示例','en_US':'Sample'}}]}");
    }

    /** A CommonTranslateProcessor row for the file type "custom", narrowed to a domain unless it is "all". */
    private static void commonRow(long id, String domain, String serviceType, String serviceName) {
        // Single-quoted JSON is accepted by fastjson. processparam is itself a JSON string, so its
        // inner quotes are escaped. Each call adds one row under its own id, so rows 901 and 902
        // can both target "custom".
        DataStore.loadJson("{'tlmgt_frm_config':[{'id':" + id + ",'resourcefiletype':'custom','domain':'" + domain
                + "','module':'all','resource':'all','datatype':'','enable':true,'processor':{'id':106,"
                + "'processor':'kd.bos.tlmgt.business.frm.processor.CommonTranslateProcessor'},'processparam':"
                + "'{\"serviceType\":\"" + serviceType + "\",\"appId\":\"app\",\"serviceName\":\"" + serviceName + "\"}'}]}");
    }

    private List<ExtractResourceScope> extract(String fileType, String diff, String scopes) {
        // The request has one language (en_US) and one entity, so the result is read from entity
        // 0. diff is "Y" for incremental or "N" for full.
        ExtractRequest request = JSON.parseObject("{'langs':['en_US'],'diff':'" + diff + "','extractResourceEntities':"
                + "[{'resourceType':'3','resourceFileType':'" + fileType + "','extractResourceScopes':" + scopes + "}]}", ExtractRequest.class);
        return service.extract(request).getExtractResourceEntities().get(0).getExtractResourceScopes();
    }

    @Test
    void extractGivesTheCloudWordsAndFailsTheScopeOfAnUnknownCloud() {
        // The first scope names the loaded cloud and the second names a cloud that is not in the
        // store. Each scope is checked at its own index in the result.
        List<ExtractResourceScope> scopes = extract("cloud", "N", "[{'domainIdentifier':'demo_cloud','resourceIdentifier':'demo_cloud'},"
                + "{'domainIdentifier':'no_cloud','resourceIdentifier':'no_cloud'}]");
        ExtractFileResult file = scopes.get(0).getExtractFileResults().get(0);
        assertEquals(ExecuteStateEnum.SUCCESS.getCode(), file.getStatus());
        assertEquals("demo_cloud", file.getFileCode());
        // Word 0 is the name, read here in en_US from the loaded row.
        assertEquals("Demo cloud", file.getExtractFileEntity().getExtractWordEntities().get(0).getLangText().get("en_US"));
        ExtractFileResult fail = scopes.get(1).getExtractFileResults().get(0);
        assertEquals(ExecuteStateEnum.SCOPE_FAIL.getCode(), fail.getStatus());
        // The fail message is the enum's description, a colon, then the details. The third
        // argument prints the real message if the check fails.
        assertTrue(fail.getFailMsg().startsWith(ExecuteStateEnum.BIZCLOUD_ISNULL.getDescription() + ":"), fail.getFailMsg());
    }

    @Test
    void incrementalExtractMarksOnlyAFileWhoseStoredVersionIsUnchanged() {
        // fileVer maps a file code to the version the caller last stored; %s is filled in per
        // call.
        String scope = "[{'domainIdentifier':'demo_cloud','resourceIdentifier':'demo_cloud','fileVer':{'demo_cloud':'%s'}}]";
        // A full extract with an empty stored version reports the file's current version, which
        // the next calls send back.
        String version = extract("cloud", "N", String.format(scope, "")).get(0).getExtractFileResults().get(0).getExtractFileEntity().getFileVersion();
        // An incremental extract with an unchanged version marks the file "0".
        assertEquals("0", extract("cloud", "Y", String.format(scope, version)).get(0).getExtractFileResults().get(0).getModifierStatus());
        // A full extract leaves modifierStatus null even when the version matches.
        assertNull(extract("cloud", "N", String.format(scope, version)).get(0).getExtractFileResults().get(0).getModifierStatus());
        // An incremental extract with a version that differs ("old") also leaves it null.
        assertNull(extract("cloud", "Y", String.format(scope, "old")).get(0).getExtractFileResults().get(0).getModifierStatus());
    }

    @Test
    void applyWritesTheCloudNameAndFailsTheScopeWithoutProcessor() {
        // The second entity, type "9" with file type "nothing", matches no configuration row, so
        // its single scope must fail.
        ApplyRequest request = JSON.parseObject("{'lang':'en_US','applyResourceEntities':[{'resourceType':'3','resourceFileType':'cloud',"
                + "'applyResourceScopes':[{'domainIdentifier':'demo_cloud','resourceIdentifier':'demo_cloud','applyFileEntities':[{'fileCode':"
                + "'demo_cloud','applyWordEntities':[{'wordKey':'name','lang':'en_US','langText':'Demo Cloud Two'}]}]}]},"
                + "{'resourceType':'9','resourceFileType':'nothing','applyResourceScopes':[{'domainIdentifier':'d','resourceIdentifier':'r'}]}]}", ApplyRequest.class);
        List<ApplyResourceEntity> entities = service.apply(request).getApplyResourceEntities();
        ApplyFileResult file = entities.get(0).getApplyResourceScopes().get(0).getApplyFileResults().get(0);
        assertEquals(ExecuteStateEnum.SUCCESS.getCode(), file.getStatus());
        Map<String, Object> cloud = new BizCloudServiceImpl().getCloudMultiLangData().get(0);
        assertEquals("Demo Cloud Two", ((Map<?, ?>) cloud.get("name")).get("en_US"));
        // Only en_US was replaced; the zh_CN name is untouched.
        assertEquals("演示云", ((Map<?, ?>) cloud.get("name")).get("zh_CN"));
        ApplyFileResult fail = entities.get(1).getApplyResourceScopes().get(0).getApplyFileResults().get(0);
        assertEquals(ExecuteStateEnum.SCOPE_FAIL.getCode(), fail.getStatus());
        assertEquals("the corresponding processor has not been found", fail.getFailMsg());
    }

    @Test
    void buildReachesTheBizServiceOfTheCommonProcessorAndFailsABadServiceType() {
        // Row 901 applies to every domain and row 902 only to domain "bad". Scope "good" is served
        // by 901's biz service, while scope "bad" picks 902, whose serviceType "rpc" is rejected.
        commonRow(901, "all", "biz", BuildService.class.getName());
        commonRow(902, "bad", "rpc", BuildService.class.getName());
        BuildRequest request = JSON.parseObject("{'lang':'en_US','buildResourceEntities':["
                + "{'resourceType':'3','resourceFileType':'cloud','buildResourceScopes':[{'domainIdentifier':'demo_cloud','resourceIdentifier':'demo_cloud'}]},"
                + "{'resourceType':'7','resourceFileType':'custom','buildResourceScopes':[{'domainIdentifier':'good','resourceIdentifier':'r1'},"
                + "{'domainIdentifier':'bad','resourceIdentifier':'r2'}]}]}", BuildRequest.class);
        List<BuildResourceEntity> entities = service.build(request).getBuildResourceEntities();
        // A cloud scope in a build is expected to come back with no file results at all.
        assertNull(entities.get(0).getBuildResourceScopes().get(0).getBuildFileResults());
        List<BuildResourceScope> custom = entities.get(1).getBuildResourceScopes();
        assertEquals("r1.en_US", custom.get(0).getBuildFileResults().get(0).getFileCode());
        BuildFileResult fail = custom.get(1).getBuildFileResults().get(0);
        assertEquals(ExecuteStateEnum.SCOPE_FAIL.getCode(), fail.getStatus());
        // The prefix is the common processor's message for a wrong serviceType, followed by a
        // colon and the details.
        assertTrue(fail.getFailMsg().startsWith("通用处理器执行参数的serviceType属性有误。:"), fail.getFailMsg());
    }

    @Test
    void commonProcessorReachesTheBosServiceItsParameterNames() {
        // With serviceType "bos", the common processor forwards a custom-file extract to the named
        // CloudProcessor. The same cloud words therefore come back under file type "custom".
        commonRow(901, "all", "bos", "kd.bos.tlmgt.business.frm.processor.CloudProcessor");
        ExtractFileResult file = extract("custom", "N", "[{'domainIdentifier':'demo_cloud','resourceIdentifier':'demo_cloud'}]")
                .get(0).getExtractFileResults().get(0);
        assertEquals("demo_cloud", file.getFileCode());
        // Word 1 is the description, after the name at index 0, so its en_US text is "Sample".
        assertEquals("Sample", file.getExtractFileEntity().getExtractWordEntities().get(1).getLangText().get("en_US"));
    }
}
