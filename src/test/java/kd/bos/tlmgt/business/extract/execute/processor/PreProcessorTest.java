package kd.bos.tlmgt.business.extract.execute.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.orm.store.DataStore;
import kd.bos.tlmgt.business.extract.dto.ExecuteParam;
import kd.bos.tlmgt.business.extract.dto.ExecuteScopeParam;
import kd.bos.tlmgt.business.extract.execute.ods.service.ODSServiceTest;
import kd.bos.tlmgt.business.extract.execute.record.model.dto.ExecuteScopeDTO;

import org.junit.jupiter.api.Test;

class PreProcessorTest {

    private static ExecuteScopeDTO scope(String type, String fileType, String domain, String module, String resource) {
        ExecuteScopeDTO scope = new ExecuteScopeDTO();
        scope.setResourceType(type);
        scope.setResourceFileType(fileType);
        scope.setDomainIdentifier(domain);
        scope.setModuleIdentifier(module);
        scope.setResourceIdentifier(resource);
        scope.setWordType("all");
        scope.setWordDataType("text");
        return scope;
    }

    private static ExecuteScopeParam param(String type, String domain, String module, String resource, String... fileCodes) {
        ExecuteScopeParam param = new ExecuteScopeParam();
        param.setResourceType(type);
        param.setDomainIdentifier(domain);
        param.setModuleIdentifier(module);
        param.setResourceIdentifier(resource);
        param.setFileCodes(fileCodes.length == 0 ? null : Arrays.asList(fileCodes));
        return param;
    }

    private static String describe(ExecuteScopeDTO s) {
        return String.join("|", s.getResourceType(), s.getResourceFileType(), s.getDomainIdentifier(), s.getModuleIdentifier(),
                s.getResourceIdentifier(), String.valueOf(s.getFileCodes()));
    }

    @Test
    void customScopesReplaceTheSchemeScopes() {
        ExecuteParam executeParam = new ExecuteParam();
        List<ExecuteScopeDTO> schemeScopes = new ArrayList<>(Arrays.asList(
                scope("1", "metadata", "c1", "m1", "all"), scope("1", "metadata", "c2", "m2", "r2"),
                scope("4", "convertrule", "c1", "m1", "all"), scope("4", "balancerule", "c1", "m1", "all")));
        executeParam.setExecuteScopeDTOS(schemeScopes);
        new PreScopeProcessor().process(executeParam);
        assertSame(schemeScopes, executeParam.getExecuteScopeDTOS());

        executeParam.setCustomScopeParams(Arrays.asList(param("1", "demo_cloud", null, "demo_order", "f1"),
                param("4", null, "demo_hr", " "), param("9", "x", "y", "z")));
        new PreScopeProcessor().process(executeParam);
        List<String> scopes = new ArrayList<>();
        executeParam.getExecuteScopeDTOS().forEach(s -> scopes.add(describe(s)));
        assertEquals(Arrays.asList("1|metadata|demo_cloud|m1|demo_order|[f1]",
                "4|convertrule|c1|demo_hr|all|null", "4|balancerule|c1|demo_hr|all|null"), scopes);
    }

    @Test
    void applyKeepsOnlyScopesWithStoredWordsInTheLanguage() {
        DataStore.clear();
        ODSServiceTest.store("demo_app", "demo_order", "1", "k1", "{'en_US':'Order'}");
        ODSServiceTest.store("demo_hr", "demo_staff", "1", "k1", "{'zh_CN':'员工'}");
        ExecuteParam executeParam = new ExecuteParam();
        executeParam.setLang("en_US");
        executeParam.setExecuteScopeDTOS(new ArrayList<>(Arrays.asList(ODSServiceTest.scope("demo_app"), ODSServiceTest.scope("demo_hr"))));
        new PreApplyProcessor().process(executeParam);
        assertEquals(1, executeParam.getExecuteScopeDTOS().size());
        ExecuteScopeDTO kept = executeParam.getExecuteScopeDTOS().get(0);
        assertEquals("demo_app", kept.getModuleIdentifier());
        assertEquals("demo_order", kept.getApplyFileEntities().get(0).getFileCode());
    }
}
