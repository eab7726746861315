/* Host platform stand-in: the open API that reads the version, isv and words of one convert rule
   (metadata_convertrule rows of the stand-in store); an unknown id fails. */
package kd.bos.service.metadata.openapi;

import java.util.Map;

import kd.bos.entity.api.ApiResult;
import kd.bos.metadata.dao.rule.RuleMetaDao;

public class BotpMetaLReaderPlugin {

    static final RuleMetaDao RULES = new RuleMetaDao("metadata_convertrule");

    /**
     * @param params id of the rule, type ("0": convert rule)
     */
    public ApiResult doCustomService(Map<String, Object> params) {
        return RULES.read(params);
    }
}
