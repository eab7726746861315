/* Host platform stand-in: queries flat rows of the selected fields from the in-memory store. */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class QueryServiceHelper {

    /**
     * Flat rows holding exactly the selected fields under their own names: "a.b" reads b of reference a,
     * a bare reference field gives its id.
     */
    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        String[] fields = selectFields == null ? new String[0] : selectFields.split(",");
        DynamicObjectCollection result = new DynamicObjectCollection();
        for (DynamicObject row : DataStore.query(entity, filters)) {
            DynamicObject flat = new DynamicObject(entity);
            for (String field : fields) {
                String name = field.trim();
                if (name.isEmpty()) {
                    continue;
                }
                Object value = row.get(name);
                flat.set(name, value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
            }
            result.add(flat);
        }
        return result;
    }
}
