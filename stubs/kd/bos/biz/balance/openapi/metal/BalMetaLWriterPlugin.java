/* Host platform stand-in: the open API that writes texts of the tlangs languages into one balance
   rule (balance_rule rows of the stand-in store) and gives it a new version; an unknown id
   fails. */
package kd.bos.biz.balance.openapi.metal;

import java.util.Map;

import kd.bos.entity.api.ApiResult;

public class BalMetaLWriterPlugin {

    /**
     * @param params id of the rule, tlangs, localeData
     */
    public ApiResult doCustomService(Map<String, Object> params) {
        return BalMetaLReaderPlugin.RULES.write(params);
    }
}
