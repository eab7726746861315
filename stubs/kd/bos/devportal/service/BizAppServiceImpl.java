/* Host platform stand-in: the business app service. It gives the multilingual words of one app from
   the stand-in store's devportal_bizapp row: the app's own name and description (keys begin with the
   app id) and the name of each of its menus (keys begin with the menu id). */
package kd.bos.devportal.service;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.orm.store.DataStore;

public class BizAppServiceImpl {

    /**
     * @return "modifyDate" plus the groups "app" and "menu", each word key to a JSONObject of
     *         language to text
     */
    public Map<String, Object> getAppMultiLangDataByAppId(String appId) {
        DynamicObject app = DataStore.find("devportal_bizapp", appId);
        if (app == null) {
            throw new KDException(new ErrorCode("bizapp.notfound", "app not found: %s"), appId);
        }
        Map<String, JSONObject> appWords = new LinkedHashMap<>();
        addWords(appWords, appId, app, "name", "description");
        Map<String, JSONObject> menuWords = new LinkedHashMap<>();
        for (DynamicObject menu : app.getDynamicObjectCollection("menus")) {
            addWords(menuWords, menu.getString("id"), menu, "name");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("modifyDate", app.getString("modifydate"));
        data.put("app", appWords);
        data.put("menu", menuWords);
        return data;
    }

    @SuppressWarnings("unchecked")
    private static void addWords(Map<String, JSONObject> words, String owner, DynamicObject row, String... fields) {
        for (String field : fields) {
            Object text = row.get(field);
            if (text instanceof Map) {
                words.put(owner + "." + field, new JSONObject(new LinkedHashMap<>((Map<String, Object>) text)));
            }
        }
    }
}
