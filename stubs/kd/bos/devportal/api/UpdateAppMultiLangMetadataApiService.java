/* Host platform stand-in: the app multilingual update API. It writes texts into the stand-in store's
   devportal_bizapp row of the given app number: a key "AppMetadata.AppElement.<field>" names a field
   of the app itself, "<menu id>.<field>" one of its menus; keys naming nothing are passed over. An
   unknown app fails. */
package kd.bos.devportal.api;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.api.ApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class UpdateAppMultiLangMetadataApiService {

    private static final String APP_ELEMENT = "AppMetadata.AppElement";

    /**
     * @param params isEncrypt (texts are plain here), appid (the app number), data (word key to
     *               language to text)
     */
    @SuppressWarnings("unchecked")
    public ApiResult doCustomService(Map<String, Object> params) {
        Object appNumber = params.get("appid");
        List<DynamicObject> apps = DataStore.query("devportal_bizapp", new QFilter("number", "=", appNumber));
        if (apps.isEmpty()) {
            return ApiResult.fail("app not found: " + appNumber);
        }
        DynamicObject app = apps.get(0);
        Map<String, Map<String, String>> data = (Map<String, Map<String, String>>) params.get("data");
        for (Map.Entry<String, Map<String, String>> word : data.entrySet()) {
            String key = word.getKey();
            int dot = key.lastIndexOf('.');
            DynamicObject owner = dot < 0 ? null : findOwner(app, key.substring(0, dot));
            if (owner == null) {
                continue;
            }
            String field = key.substring(dot + 1);
            Object old = owner.get(field);
            if (old != null && !(old instanceof LocaleString)) {
                continue;
            }
            LocaleString text = old == null ? new LocaleString() : (LocaleString) old;
            text.putAll(word.getValue());
            owner.set(field, text);
        }
        DataStore.save(app);
        return ApiResult.success(null);
    }

    private static DynamicObject findOwner(DynamicObject app, String ownerKey) {
        if (APP_ELEMENT.equals(ownerKey)) {
            return app;
        }
        for (DynamicObject menu : app.getDynamicObjectCollection("menus")) {
            if (ownerKey.equals(menu.getString("id"))) {
                return menu;
            }
        }
        return null;
    }
}
