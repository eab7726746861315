/* Host platform stand-in: the metadata term load service. For each asked form number it reads the
   devportal_formmeta row of the stand-in store and gives its form and entity items with their text in the
   asked language only (an empty text where the item has none); an unknown form is reported as
   failed. */
package kd.bos.service.metadata.multilangapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.metadata.dao.multilang.LocalDetailItem;
import kd.bos.metadata.dao.multilang.MultiLangInfo;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;
import kd.bos.service.metadata.multilangapi.model.ExtractTermModel;
import kd.bos.service.metadata.multilangapi.result.ErrorInfo;
import kd.bos.service.metadata.multilangapi.result.MultiLangLoadResult;

public class MultiLangDifferentialLoad {

    public CustomApiResult<MultiLangLoadResult> extractTerm(ExtractTermModel model) {
        if (model.getNumber() == null || StringUtils.isBlank(model.getLang())) {
            return CustomApiResult.fail("number and lang are required");
        }
        String lang = model.getLang();
        MultiLangLoadResult result = new MultiLangLoadResult();
        for (String number : model.getNumber()) {
            List<DynamicObject> rows = DataStore.query("devportal_formmeta", new QFilter("number", "=", number));
            if (rows.isEmpty()) {
                result.getFail().add(new ErrorInfo(number, "form not found: " + number));
                continue;
            }
            DynamicObject form = rows.get(0);
            MultiLangInfo info = new MultiLangInfo();
            info.setNumber(number);
            info.setName(form.get("name") instanceof LocaleString ? (LocaleString) form.get("name") : new LocaleString());
            Map<String, String> inheritPath = new LinkedHashMap<>();
            DynamicObject parent = form.getDynamicObject("parent");
            if (parent != null) {
                inheritPath.put(parent.getString("id"), parent.getString("number"));
            }
            info.setInheritPath(inheritPath);
            info.setForm(items(form, "formitems", lang));
            info.setEntity(items(form, "entityitems", lang));
            result.getSuccess().add(info);
        }
        return CustomApiResult.success(result);
    }

    private static List<LocalDetailItem> items(DynamicObject form, String entry, String lang) {
        List<LocalDetailItem> items = new ArrayList<>();
        for (DynamicObject row : form.getDynamicObjectCollection(entry)) {
            LocaleString value = new LocaleString();
            Object text = row.get("value");
            if (text instanceof LocaleString && ((LocaleString) text).containsKey(lang)) {
                value.put(lang, ((LocaleString) text).get(lang));
            }
            items.add(new LocalDetailItem(row.getString("key"), row.getString("resid"), row.getString("itemtype"), value));
        }
        return items;
    }
}
