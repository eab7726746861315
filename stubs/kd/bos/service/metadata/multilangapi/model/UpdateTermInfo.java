/* Host platform stand-in: the texts to write into one form: resource id to language to text, for
   its form items and for its entity items. */
package kd.bos.service.metadata.multilangapi.model;

import java.io.Serializable;
import java.util.Map;

public class UpdateTermInfo implements Serializable {

    private String number;
    private Map<String, Map<String, String>> form;
    private Map<String, Map<String, String>> entity;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Map<String, Map<String, String>> getForm() {
        return form;
    }

    public void setForm(Map<String, Map<String, String>> form) {
        this.form = form;
    }

    public Map<String, Map<String, String>> getEntity() {
        return entity;
    }

    public void setEntity(Map<String, Map<String, String>> entity) {
        this.entity = entity;
    }
}
