/* Host platform stand-in: saves rows into the in-memory store. */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.store.DataStore;

public class SaveServiceHelper {

    /** Saves each row (a row without id gets a new one) and gives the rows back. */
    public static Object[] save(DynamicObject[] rows) {
        if (rows == null) {
            return new Object[0];
        }
        Object[] saved = new Object[rows.length];
        for (int i = 0; i < rows.length; i++) {
            saved[i] = DataStore.save(rows[i]);
        }
        return saved;
    }
}
