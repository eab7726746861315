/* Host platform stand-in: loads whole rows (copies) from the in-memory store. */
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class BusinessDataServiceHelper {

    /** Whole rows that match the filters; the stand-in ignores selectFields. */
    public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters) {
        List<DynamicObject> rows = DataStore.query(entity, filters);
        return rows.toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return DataStore.find(entity, pk);
    }

    /** Whole rows that match the filters by id, in insertion order. */
    public static Map<Object, DynamicObject> loadFromCache(String entity, String selectFields, QFilter[] filters) {
        Map<Object, DynamicObject> result = new LinkedHashMap<>();
        for (DynamicObject row : DataStore.query(entity, filters)) {
            result.put(row.getPkValue(), row);
        }
        return result;
    }

    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(entity);
    }
}
