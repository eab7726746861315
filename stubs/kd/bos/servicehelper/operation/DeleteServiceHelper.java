/* Host platform stand-in: deletes rows from the in-memory store. */
package kd.bos.servicehelper.operation;

import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class DeleteServiceHelper {

    /** Deletes the rows that match the filters and gives their number. */
    public static int delete(String entity, QFilter[] filters) {
        return DataStore.delete(entity, filters);
    }
}
