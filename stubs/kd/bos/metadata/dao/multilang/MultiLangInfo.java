/* Host platform stand-in: the multilingual content of one form in one language: number, name, the
   forms it inherits from (id to number) and its form and entity metadata items. */
package kd.bos.metadata.dao.multilang;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MultiLangInfo implements Serializable {

    private String number;
    private Map<String, String> name;
    private Map<String, String> inheritPath;
    private List<LocalDetailItem> form;
    private List<LocalDetailItem> entity;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Map<String, String> getName() {
        return name;
    }

    public void setName(Map<String, String> name) {
        this.name = name;
    }

    public Map<String, String> getInheritPath() {
        return inheritPath;
    }

    public void setInheritPath(Map<String, String> inheritPath) {
        this.inheritPath = inheritPath;
    }

    public List<LocalDetailItem> getForm() {
        return form;
    }

    public void setForm(List<LocalDetailItem> form) {
        this.form = form;
    }

    public List<LocalDetailItem> getEntity() {
        return entity;
    }

    public void setEntity(List<LocalDetailItem> entity) {
        this.entity = entity;
    }
}
