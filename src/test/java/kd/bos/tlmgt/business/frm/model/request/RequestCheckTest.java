/*
 * The checks and the conversion of the extract, apply and build requests: each stops at its first
 * missing value with code 9999 and its message; a valid one gives one process parameter per scope.
 */
package kd.bos.tlmgt.business.frm.model.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import java.util.List;

import kd.bos.exception.KDException;
import kd.bos.i18n.api.model.dto.apply.ApplyProcessParam;
import kd.bos.i18n.api.model.dto.build.BuildProcessParam;
import kd.bos.orm.store.DataStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class RequestCheckTest {

    /** Request templates: #L is the language part, #E the entity list's name, #S the scope list's name. */
    private static final String[][] CASES = {
        {"{#E:[{'resourceType':'3','resourceFileType':'cloud',#S:[{'domainIdentifier':'d','resourceIdentifier':'r'}]}]}", "语言标识不能为空"},
        {"{#L,#E:[]}", "资源类型实例不能为空"},
        {"{#L,#E:[{'resourceFileType':'cloud',#S:[{}]}]}", "资源类型不能为空"},
        {"{#L,#E:[{'resourceType':'3',#S:[{}]}]}", "资源文件类型不能为空"},
        {"{#L,#E:[{'resourceType':'3','resourceFileType':'cloud'}]}", "资源范围实例不能为空"},
        {"{#L,#E:[{'resourceType':'3','resourceFileType':'cloud',#S:[{'resourceIdentifier':'r'}]}]}", "领域标识不能为空"},
        {"{#L,#E:[{'resourceType':'3','resourceFileType':'cloud',#S:[{'domainIdentifier':'d','resourceIdentifier':''}]}]}", "资源标识不能为空"},
    };

    @BeforeEach
    void load() {
        DataStore.clear();
    }

    private static String fill(String template, String kind, String lang) {
        return template.replace("#L", lang).replace("#E", "'" + kind + "ResourceEntities'").replace("#S", "'" + kind + "ResourceScopes'");
    }

    @Test
    void eachRequestStopsAtItsFirstMissingValue() {
        for (String[] c : CASES) {
            String language = c == CASES[0] ? "%s" : "";
            check("抽取", language + c[1], () -> JSON.parseObject(fill(c[0], "extract", "'langs':['en_US']"), ExtractRequest.class).validateAndConvert());
            check("应用", language + c[1], () -> JSON.parseObject(fill(c[0], "apply", "'lang':'en_US'"), ApplyRequest.class).validateAndConvert());
            check("构建", language + c[1], () -> JSON.parseObject(fill(c[0], "build", "'lang':'en_US'"), BuildRequest.class).validateAndConvert());
        }
    }

    private static void check(String operation, String message, Executable convert) {
        KDException e = assertThrows(KDException.class, convert);
        assertEquals("9999", e.getErrorCode().getCode());
        assertEquals(String.format(message, operation), e.getMessage());
    }

    @Test
    void aValidRequestGivesOneParamPerScopeWithDiffFoldedAndTheScopeFiles() {
        String template = "{#L,'diff':'%s',#E:[{'resourceType':'3','resourceFileType':'cloud',#S:[{'domainIdentifier':'d1','resourceIdentifier':'r1',"
                + "'wordType':'w','applyFileEntities':[{'fileCode':'f1'}]},{'domainIdentifier':'d2','resourceIdentifier':'r2'}]},"
                + "{'resourceType':'2','resourceFileType':'appmenu',#S:[{'domainIdentifier':'d3','moduleIdentifier':'m3','resourceIdentifier':'r3'}]}]}";
        List<ApplyProcessParam> apply = JSON.parseObject(String.format(fill(template, "apply", "'lang':'en_US'"), "y"),
                ApplyRequest.class).validateAndConvert();
        assertEquals(3, apply.size());
        assertEquals("N", apply.get(0).getDiff());
        assertEquals("en_US", apply.get(0).getLang());
        assertEquals("w", apply.get(0).getWordType());
        assertEquals("f1", apply.get(0).getApplyFileEntities().get(0).getFileCode());
        assertTrue(apply.get(1).getApplyFileEntities().isEmpty());
        assertEquals("2_appmenu_d3_m3_r3", apply.get(2).getResourceType() + "_" + apply.get(2).getResourceFileType() + "_"
                + apply.get(2).getDomainIdentifier() + "_" + apply.get(2).getModuleIdentifier() + "_" + apply.get(2).getResourceIdentifier());
        List<BuildProcessParam> build = JSON.parseObject(String.format(fill(template, "build", "'lang':'zh_TW'"), "Y"),
                BuildRequest.class).validateAndConvert();
        assertEquals(3, build.size());
        assertEquals("Y", build.get(2).getDiff());
        assertEquals("zh_TW", build.get(2).getLang());
    }
}
