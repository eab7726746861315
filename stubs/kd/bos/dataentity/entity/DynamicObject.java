/* Host platform stand-in: a data row of named values; a reference is a nested row, an entry a collection. */
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONAware;

public class DynamicObject implements Serializable, JSONAware {

    private static final long serialVersionUID = 1L;

    private final String entityName;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    /**
     * The value of a field; a dotted name "a.b" that is not a field itself reads b of the reference a.
     */
    public Object get(String name) {
        if (values.containsKey(name) || name == null) {
            return values.get(name);
        }
        int dot = name.indexOf('.');
        if (dot < 0) {
            return null;
        }
        Object head = values.get(name.substring(0, dot));
        return head instanceof DynamicObject ? ((DynamicObject) head).get(name.substring(dot + 1)) : null;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String name) {
        Object value = get(name);
        if (value == null) {
            return 0L;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = value.toString().trim();
        return text.isEmpty() ? 0L : new BigDecimal(text).longValue();
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() == 1;
        }
        return value != null && ("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = get(name);
        if (value == null) {
            DynamicObjectCollection created = new DynamicObjectCollection();
            values.put(name, created);
            return created;
        }
        return (DynamicObjectCollection) value;
    }

    public Object getPkValue() {
        return values.get("id");
    }

    /** The names of the row's fields, in the order they were set (used by the stand-in's store). */
    public Set<String> getPropertyNames() {
        return new LinkedHashSet<>(values.keySet());
    }

    /** The row's fields as a JSON object (fastjson uses this when it writes a row). */
    @Override
    public String toJSONString() {
        return JSON.toJSONString(values);
    }
}
