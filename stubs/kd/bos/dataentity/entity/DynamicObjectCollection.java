/* Host platform stand-in: a list of rows, used for entry fields and query results. */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;

    public DynamicObjectCollection() {
        super();
    }
}
