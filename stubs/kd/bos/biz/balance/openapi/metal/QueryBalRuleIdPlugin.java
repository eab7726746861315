/* Host platform stand-in: the open API that lists an app's balance rules (balance_rule rows of
   the stand-in store) as rule id to rule name. */
package kd.bos.biz.balance.openapi.metal;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.api.ApiResult;

public class QueryBalRuleIdPlugin {

    /**
     * @param params appNumber
     * @return data: rule id to rule name
     */
    public ApiResult doCustomService(Map<String, Object> params) {
        Map<String, String> rules = new LinkedHashMap<>();
        for (DynamicObject rule : BalMetaLReaderPlugin.RULES.appRules(params)) {
            rules.put(rule.getString("id"), rule.getString("name"));
        }
        return ApiResult.success(rules);
    }
}
