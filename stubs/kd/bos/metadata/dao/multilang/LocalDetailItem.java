/* Host platform stand-in: one multilingual item of a form's metadata: its key (such as
   "billno.Name"), the resource id its text is stored under, its item type and its text. */
package kd.bos.metadata.dao.multilang;

import java.io.Serializable;

import kd.bos.dataentity.entity.LocaleString;

public class LocalDetailItem implements Serializable {

    private String id;
    private String resid;
    private String itemtype;
    private LocaleString value;

    public LocalDetailItem(String id, String resid, String itemtype, LocaleString value) {
        this.id = id;
        this.resid = resid;
        this.itemtype = itemtype;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getResid() {
        return resid;
    }

    public String getItemtype() {
        return itemtype;
    }

    public LocaleString getValue() {
        return value;
    }
}
