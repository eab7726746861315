/* Host platform stand-in: the reply of a term load: the loaded forms and the failed ones. */
package kd.bos.service.metadata.multilangapi.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.metadata.dao.multilang.MultiLangInfo;

public class MultiLangLoadResult implements Serializable {

    private final List<MultiLangInfo> success = new ArrayList<>();
    private final List<ErrorInfo> fail = new ArrayList<>();

    public List<MultiLangInfo> getSuccess() {
        return success;
    }

    public List<ErrorInfo> getFail() {
        return fail;
    }
}
