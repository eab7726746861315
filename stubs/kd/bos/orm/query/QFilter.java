/* Host platform stand-in: a filter condition on a row ("=", "in"), joined by and(). */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Has only and(); the platform's QFilter also offers or(), for filters where either condition may
 * hold.
 */
public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp == null ? "" : cp.trim().toLowerCase();
        this.value = value;
    }

    /** Adds the filter to this one (both must hold) and returns this filter. */
    public QFilter and(QFilter filter) {
        if (filter != null) {
            ands.add(filter);
        }
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /** Whether the row meets this filter and every filter added by and(). */
    public boolean test(DynamicObject row) {
        String actual = normalize(row.get(property));
        boolean ok;
        switch (cp) {
            case "=":
                ok = Objects.equals(actual, normalize(value));
                break;
            case "in":
                ok = values().contains(actual);
                break;
            // Only "=" and "in" are handled here, and any other operator throws, unlike the
            // platform's QFilter, which also takes operators such as "!=", ">" and "like".
            default:
                throw new IllegalArgumentException("unsupported filter operator: " + cp);
        }
        if (!ok) {
            return false;
        }
        for (QFilter filter : ands) {
            if (!filter.test(row)) {
                return false;
            }
        }
        return true;
    }

    private Set<String> values() {
        Set<String> set = new HashSet<>();
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                set.add(normalize(item));
            }
        } else {
            set.add(normalize(value));
        }
        return set;
    }

    private static String normalize(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof DynamicObject) {
            return normalize(((DynamicObject) value).getPkValue());
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return String.valueOf(((Number) value).longValue());
        }
        return value.toString();
    }
}
