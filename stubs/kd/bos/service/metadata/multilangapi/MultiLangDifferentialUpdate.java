/* Host platform stand-in: the metadata term update service. For each form of the request it writes
   the texts of the target languages into the items of the devportal_formmeta row (stand-in store)
   that carry that resource id, form texts into formitems and entity texts into entityitems, and gives
   the form a new version; an unknown form is reported as failed. */
package kd.bos.service.metadata.multilangapi;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;
import kd.bos.service.metadata.multilangapi.model.UpdateTermInfo;
import kd.bos.service.metadata.multilangapi.model.UpdateTermModel;
import kd.bos.service.metadata.multilangapi.result.ErrorInfo;
import kd.bos.service.metadata.multilangapi.result.MultiLangUpdateResult;

public class MultiLangDifferentialUpdate {

    public CustomApiResult<MultiLangUpdateResult> updateTerm(UpdateTermModel model) {
        if (model.getResList() == null) {
            return CustomApiResult.fail("resList is required");
        }
        MultiLangUpdateResult result = new MultiLangUpdateResult();
        for (UpdateTermInfo info : model.getResList()) {
            List<DynamicObject> rows = DataStore.query("devportal_formmeta", new QFilter("number", "=", info.getNumber()));
            if (rows.isEmpty()) {
                result.getFail().add(new ErrorInfo(info.getNumber(), "form not found: " + info.getNumber()));
                continue;
            }
            DynamicObject form = rows.get(0);
            write(form, "formitems", info.getForm(), model.getTargetLang());
            write(form, "entityitems", info.getEntity(), model.getTargetLang());
            form.set("version", String.valueOf(DataStore.newId()));
            DataStore.save(form);
            result.getSuccess().add(info.getNumber());
        }
        return CustomApiResult.success(result);
    }

    private static void write(DynamicObject form, String entry, Map<String, Map<String, String>> texts, List<String> langs) {
        if (texts == null) {
            return;
        }
        for (DynamicObject item : form.getDynamicObjectCollection(entry)) {
            Map<String, String> text = texts.get(item.getString("resid"));
            if (text != null) {
                LocaleString value = item.get("value") instanceof LocaleString ? (LocaleString) item.get("value") : new LocaleString();
                for (String lang : langs) {
                    if (text.containsKey(lang)) {
                        value.put(lang, text.get(lang));
                    }
                }
                item.set("value", value);
            }
        }
    }
}
