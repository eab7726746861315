/* Host platform stand-in: the thread-safe in-memory store of rows per entity, filled from JSON data files. */
package kd.bos.orm.store;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.orm.query.QFilter;

public final class DataStore {

    private static final long FIRST_ID = 100000000L;

    private static final Map<String, Map<String, DynamicObject>> TABLES = new LinkedHashMap<>();

    private static long lastId = FIRST_ID;

    private DataStore() {
    }

    /** Loads a data file: a file path when it exists, else a class-path resource. */
    public static void loadFile(String pathOrClasspathName) {
        File file = new File(pathOrClasspathName);
        String name = pathOrClasspathName.startsWith("/") ? pathOrClasspathName.substring(1) : pathOrClasspathName;
        try (InputStream in = file.isFile() ? Files.newInputStream(file.toPath())
                : DataStore.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalArgumentException("data file not found: " + pathOrClasspathName);
            }
            load(JSON.parseObject(in, JSONObject.class, Feature.OrderedField));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Loads a JSON object of entity name -> array of rows; a row replaces the stored row with its id. */
    public static void loadJson(String json) {
        load(JSON.parseObject(json, Feature.OrderedField));
    }

    private static synchronized void load(JSONObject root) {
        for (Map.Entry<String, Object> table : root.entrySet()) {
            JSONArray array = (JSONArray) table.getValue();
            for (Object item : array) {
                DynamicObject row = toRow(table.getKey(), (JSONObject) item);
                if (isBlankId(row.getPkValue())) {
                    row.set("id", newId());
                }
                table(table.getKey()).put(String.valueOf(row.getPkValue()), row);
            }
        }
    }

    public static synchronized void clear() {
        TABLES.clear();
        lastId = FIRST_ID;
    }

    public static synchronized List<DynamicObject> rows(String entity) {
        return query(entity);
    }

    public static synchronized List<DynamicObject> query(String entity, QFilter... filters) {
        List<DynamicObject> result = new ArrayList<>();
        Map<String, DynamicObject> table = TABLES.get(entity);
        if (table == null) {
            return result;
        }
        for (DynamicObject row : table.values()) {
            if (matches(row, filters)) {
                result.add((DynamicObject) copy(row));
            }
        }
        return result;
    }

    public static synchronized DynamicObject find(String entity, Object id) {
        Map<String, DynamicObject> table = TABLES.get(entity);
        DynamicObject row = table == null || id == null ? null : table.get(String.valueOf(id));
        return row == null ? null : (DynamicObject) copy(row);
    }

    /** Stores a copy of the row; a row (or entry) without id gets a new Long id on the passed object. */
    public static synchronized DynamicObject save(DynamicObject row) {
        assignIds(row);
        table(row.getEntityName()).put(String.valueOf(row.getPkValue()), (DynamicObject) copy(row));
        return row;
    }

    public static synchronized int delete(String entity, QFilter... filters) {
        Map<String, DynamicObject> table = TABLES.get(entity);
        if (table == null) {
            return 0;
        }
        int before = table.size();
        table.values().removeIf(row -> matches(row, filters));
        return before - table.size();
    }

    public static synchronized long newId() {
        return ++lastId;
    }

    private static Map<String, DynamicObject> table(String entity) {
        Map<String, DynamicObject> table = TABLES.get(entity);
        if (table == null) {
            table = new LinkedHashMap<>();
            TABLES.put(entity, table);
        }
        return table;
    }

    private static boolean matches(DynamicObject row, QFilter[] filters) {
        if (filters == null) {
            return true;
        }
        for (QFilter filter : filters) {
            if (filter != null && !filter.test(row)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isBlankId(Object id) {
        return id == null || id.toString().trim().isEmpty();
    }

    private static void assignIds(DynamicObject row) {
        if (isBlankId(row.getPkValue())) {
            row.set("id", newId());
        }
        for (String name : row.getPropertyNames()) {
            Object value = row.get(name);
            if (value instanceof DynamicObjectCollection) {
                for (DynamicObject entry : (DynamicObjectCollection) value) {
                    assignIds(entry);
                }
            }
        }
    }

    private static DynamicObject toRow(String entity, JSONObject json) {
        DynamicObject row = new DynamicObject(entity);
        for (Map.Entry<String, Object> field : json.entrySet()) {
            row.set(field.getKey(), toValue(field.getKey(), field.getValue()));
        }
        return row;
    }

    private static Object toValue(String field, Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.containsKey("id")) {
                return toRow("", object);
            }
            LocaleString text = new LocaleString();
            for (Map.Entry<String, Object> lang : object.entrySet()) {
                text.put(lang.getKey(), lang.getValue() == null ? null : String.valueOf(lang.getValue()));
            }
            return text;
        }
        if (value instanceof JSONArray) {
            DynamicObjectCollection collection = new DynamicObjectCollection();
            for (Object item : (JSONArray) value) {
                DynamicObject entry = toRow(field, (JSONObject) item);
                if (isBlankId(entry.getPkValue())) {
                    entry.set("id", newId());
                }
                collection.add(entry);
            }
            return collection;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            value = ((Number) value).longValue();
        }
        if ("id".equals(field) && value instanceof Long) {
            lastId = Math.max(lastId, (Long) value);
        }
        return value;
    }

    private static Object copy(Object value) {
        if (value instanceof DynamicObject) {
            DynamicObject source = (DynamicObject) value;
            DynamicObject target = new DynamicObject(source.getEntityName());
            for (String name : source.getPropertyNames()) {
                target.set(name, copy(source.get(name)));
            }
            return target;
        }
        if (value instanceof DynamicObjectCollection) {
            DynamicObjectCollection target = new DynamicObjectCollection();
            for (DynamicObject entry : (DynamicObjectCollection) value) {
                target.add((DynamicObject) copy(entry));
            }
            return target;
        }
        if (value instanceof LocaleString) {
            LocaleString target = new LocaleString();
            target.putAll((LocaleString) value);
            return target;
        }
        return value;
    }
}
