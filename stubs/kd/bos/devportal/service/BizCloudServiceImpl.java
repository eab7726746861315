/* Host platform stand-in: the business cloud service. It gives the name and description of every
   devportal_bizcloud row of the stand-in store and writes texts of one language back into them; an
   unknown cloud throws. */
package kd.bos.devportal.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.orm.store.DataStore;

public class BizCloudServiceImpl {

    private static final String CLOUD = "devportal_bizcloud";
    private static final String[] TEXT_FIELDS = {"name", "description"};

    /**
     * @return one row per cloud: cloudid, name and description (OrmLocaleValue)
     */
    public List<Map<String, Object>> getCloudMultiLangData() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (DynamicObject cloud : DataStore.rows(CLOUD)) {
            Map<String, Object> row = new HashMap<>();
            row.put("cloudid", cloud.getString("id"));
            for (String field : TEXT_FIELDS) {
                OrmLocaleValue text = new OrmLocaleValue();
                if (cloud.get(field) instanceof LocaleString) {
                    text.putAll((LocaleString) cloud.get(field));
                }
                row.put(field, text);
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * @param params data: rows of cloudid, lang and the name and/or description text in lang
     */
    @SuppressWarnings("unchecked")
    public void updateCloudMultiLangData(Map<String, Object> params) {
        for (Map<String, Object> row : (List<Map<String, Object>>) params.get("data")) {
            Object cloudId = row.get("cloudid");
            DynamicObject cloud = cloudId == null ? null : DataStore.find(CLOUD, cloudId);
            if (cloud == null) {
                throw new KDException(new ErrorCode("bizcloud.notfound", "cloud not found: %s"), cloudId);
            }
            for (String field : TEXT_FIELDS) {
                if (row.containsKey(field)) {
                    LocaleString text = cloud.get(field) instanceof LocaleString ? (LocaleString) cloud.get(field) : new LocaleString();
                    text.put((String) row.get("lang"), (String) row.get(field));
                    cloud.set(field, text);
                }
            }
            DataStore.save(cloud);
        }
    }
}
