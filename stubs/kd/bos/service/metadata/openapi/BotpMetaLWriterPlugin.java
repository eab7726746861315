/* Host platform stand-in: the open API that writes texts of the tlangs languages into one convert
   rule (metadata_convertrule rows of the stand-in store) and gives it a new version; an unknown id
   fails. */
package kd.bos.service.metadata.openapi;

import java.util.Map;

import kd.bos.entity.api.ApiResult;

public class BotpMetaLWriterPlugin {

    /**
     * @param params id of the rule, type ("0": convert rule), tlangs, localeData
     */
    public ApiResult doCustomService(Map<String, Object> params) {
        return BotpMetaLReaderPlugin.RULES.write(params);
    }
}
