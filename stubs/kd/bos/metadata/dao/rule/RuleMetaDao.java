/* Host platform stand-in: the rule metadata shared by the convert rule and balance rule plugins. One
   instance serves the rules of one entity of the stand-in store, each row {id, name, app (app
   number), version, isv, localedata: entries {key, text: language to text}}; it lists an app's
   rules, reads a rule's words and writes texts back with a new version. An unknown rule fails. */
package kd.bos.metadata.dao.rule;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.api.ApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class RuleMetaDao {

    private final String entity;

    public RuleMetaDao(String entity) {
        this.entity = entity;
    }

    /**
     * @param params appNumber
     * @return the rules of that app
     */
    public List<DynamicObject> appRules(Map<String, Object> params) {
        return DataStore.query(entity, new QFilter("app", "=", params.get("appNumber")));
    }

    /**
     * @param params id of the rule
     * @return data {version, isv, localeData: word key to language to text}
     */
    public ApiResult read(Map<String, Object> params) {
        DynamicObject rule = find(params);
        if (rule == null) {
            return notFound(params);
        }
        Map<String, Map<String, String>> localeData = new LinkedHashMap<>();
        for (DynamicObject word : rule.getDynamicObjectCollection("localedata")) {
            localeData.put(word.getString("key"), new LinkedHashMap<>(text(word)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", rule.getString("version"));
        data.put("isv", rule.getString("isv"));
        data.put("localeData", localeData);
        return ApiResult.success(data);
    }

    /**
     * @param params id of the rule, tlangs (languages to write), localeData (word key to language
     *               to text)
     */
    @SuppressWarnings("unchecked")
    public ApiResult write(Map<String, Object> params) {
        DynamicObject rule = find(params);
        if (rule == null) {
            return notFound(params);
        }
        List<String> langs = (List<String>) params.get("tlangs");
        Map<String, Map<String, String>> localeData = (Map<String, Map<String, String>>) params.get("localeData");
        for (DynamicObject word : rule.getDynamicObjectCollection("localedata")) {
            Map<String, String> texts = localeData.get(word.getString("key"));
            if (texts == null) {
                continue;
            }
            LocaleString text = text(word);
            for (String lang : langs) {
                if (texts.containsKey(lang)) {
                    text.put(lang, texts.get(lang));
                }
            }
            word.set("text", text);
        }
        rule.set("version", String.valueOf(DataStore.newId()));
        DataStore.save(rule);
        return ApiResult.success(null);
    }

    private DynamicObject find(Map<String, Object> params) {
        Object id = params.get("id");
        return id == null ? null : DataStore.find(entity, id);
    }

    private static ApiResult notFound(Map<String, Object> params) {
        return ApiResult.fail("rule not found: " + params.get("id"));
    }

    private static LocaleString text(DynamicObject word) {
        return word.get("text") instanceof LocaleString ? (LocaleString) word.get("text") : new LocaleString();
    }
}
