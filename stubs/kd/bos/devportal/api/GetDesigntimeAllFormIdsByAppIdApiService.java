/* Host platform stand-in: the design-time form listing API. It lists number, modelType, version and
   appid of the devportal_formmeta rows of the stand-in store whose bizapp is one of the given app ids. */
package kd.bos.devportal.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.api.ApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class GetDesigntimeAllFormIdsByAppIdApiService {

    /**
     * @param params appIds (app ids), loadDetails (the listing always carries its details here)
     */
    public ApiResult doCustomService(Map<String, Object> params) {
        Object appIds = params.get("appIds");
        if (!(appIds instanceof Collection) || ((Collection<?>) appIds).isEmpty()) {
            return ApiResult.fail("appIds is empty");
        }
        List<Map<String, Object>> forms = new ArrayList<>();
        for (DynamicObject form : DataStore.query("devportal_formmeta", new QFilter("bizapp", "in", appIds))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("number", form.getString("number"));
            item.put("modelType", form.getString("modeltype"));
            item.put("version", form.getString("version"));
            item.put("appid", form.getDynamicObject("bizapp").getString("id"));
            forms.add(item);
        }
        return ApiResult.success(forms);
    }
}
