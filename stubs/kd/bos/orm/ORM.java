/* Host platform stand-in: the data access object; queries go to the in-memory store. */
package kd.bos.orm;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class ORM {

    public static ORM create() {
        return new ORM();
    }

    public DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        return QueryServiceHelper.query(entity, selectFields, filters);
    }
}
