/* Host platform stand-in: a term load request: the form numbers and the one language to load. */
package kd.bos.service.metadata.multilangapi.model;

import java.io.Serializable;
import java.util.List;

public class ExtractTermModel implements Serializable {

    private List<String> number;
    private String lang;

    public List<String> getNumber() {
        return number;
    }

    public void setNumber(List<String> number) {
        this.number = number;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
