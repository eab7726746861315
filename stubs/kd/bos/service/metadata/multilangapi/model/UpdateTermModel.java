/* Host platform stand-in: a term update request: the target languages and the texts per form. */
package kd.bos.service.metadata.multilangapi.model;

import java.io.Serializable;
import java.util.List;

public class UpdateTermModel implements Serializable {

    private List<String> targetLang;
    private List<UpdateTermInfo> resList;

    public List<String> getTargetLang() {
        return targetLang;
    }

    public void setTargetLang(List<String> targetLang) {
        this.targetLang = targetLang;
    }

    public List<UpdateTermInfo> getResList() {
        return resList;
    }

    public void setResList(List<UpdateTermInfo> resList) {
        this.resList = resList;
    }
}
