/* Host platform stand-in: the open API that lists the ids of an app's convert rules
   (metadata_convertrule rows of the stand-in store). */
package kd.bos.service.metadata.openapi;

import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.entity.api.ApiResult;
import kd.bos.metadata.dao.rule.RuleMetaDao;

public class QueryConvertRuleIdApiPlugin {

    /**
     * @param params appNumber
     * @return data: the list of rule ids
     */
    public ApiResult doCustomService(Map<String, Object> params) {
        return ApiResult.success(BotpMetaLReaderPlugin.RULES.appRules(params).stream()
                .map(rule -> rule.getString("id")).collect(Collectors.toList()));
    }
}
