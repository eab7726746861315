/* Host platform stand-in: the open API that reads the version, isv and words of one balance rule
   (balance_rule rows of the stand-in store); an unknown id fails. */
package kd.bos.biz.balance.openapi.metal;

import java.util.Map;

import kd.bos.entity.api.ApiResult;
import kd.bos.metadata.dao.rule.RuleMetaDao;

public class BalMetaLReaderPlugin {

    static final RuleMetaDao RULES = new RuleMetaDao("balance_rule");

    /**
     * @param params id of the rule
     */
    public ApiResult doCustomService(Map<String, Object> params) {
        return RULES.read(params);
    }
}
