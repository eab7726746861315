/*
 * The checks and the conversion of the extract, apply and build requests: each stops at its first
 * missing value with its message.
 */
package kd.bos.tlmgt.business.frm.model.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSON;

import kd.bos.exception.KDException;
import kd.bos.orm.store.DataStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Each CASES row is run for all three request kinds, and each check needs an exact match on the
 * KDException message.
 */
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
        // No fixtures are loaded, so the checks must fail on the request alone.
        DataStore.clear();
    }

    private static String fill(String template, String kind, String lang) {
        // Example: kind "apply" turns #E into 'applyResourceEntities' and #S into
        // 'applyResourceScopes'. fastjson accepts the single-quoted JSON.
        return template.replace("#L", lang).replace("#E", "'" + kind + "ResourceEntities'").replace("#S", "'" + kind + "ResourceScopes'");
    }

    @Test
    void eachRequestStopsAtItsFirstMissingValue() {
        for (String[] c : CASES) {
            // Only the first case leaves out #L, and its message names the operation. Prefixing
            // "%s" lets check format the operation name in front, giving
            // String.format("%s语言标识不能为空", "抽取"). Without a placeholder, format returns the other
            // messages unchanged.
            String language = c == CASES[0] ? "%s" : "";
            // The extract request takes a 'langs' list, while apply and build take a single
            // 'lang'.
            check("抽取", language + c[1], () -> JSON.parseObject(fill(c[0], "extract", "'langs':['en_US']"), ExtractRequest.class).validateAndConvert());
            check("应用", language + c[1], () -> JSON.parseObject(fill(c[0], "apply", "'lang':'en_US'"), ApplyRequest.class).validateAndConvert());
            check("构建", language + c[1], () -> JSON.parseObject(fill(c[0], "build", "'lang':'en_US'"), BuildRequest.class).validateAndConvert());
        }
    }

    private static void check(String operation, String message, Executable convert) {
        KDException e = assertThrows(KDException.class, convert);
        assertEquals(String.format(message, operation), e.getMessage());
    }
}
