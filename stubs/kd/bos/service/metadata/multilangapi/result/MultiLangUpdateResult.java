/* Host platform stand-in: the reply of a term update: the numbers of the updated forms and the
   failed ones. */
package kd.bos.service.metadata.multilangapi.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiLangUpdateResult implements Serializable {

    private final List<String> success = new ArrayList<>();
    private final List<ErrorInfo> fail = new ArrayList<>();

    public List<String> getSuccess() {
        return success;
    }

    public List<ErrorInfo> getFail() {
        return fail;
    }
}
