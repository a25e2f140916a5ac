// Stand-in for the Kingdee platform class of this name: values by name.
package kd.bos.dataentity.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.entity.MainEntityType;

public class DynamicObject {
    private final MainEntityType type;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(MainEntityType type) { this.type = type; }

    public DynamicObject(MainEntityType type, boolean lazy) { this(type); }

    public MainEntityType getDataEntityType() { return type; }

    public Object get(String name) { return values.get(name); }

    public void set(String name, Object value) { values.put(name, value); }

    public String getString(String name) { return java.util.Objects.toString(get(name), ""); }

    public long getLong(String name) {
        Object value = get(name);
        return value instanceof Number ? ((Number) value).longValue() : getString(name).isEmpty() ? 0L : Long.parseLong(getString(name));
    }

    public DynamicObject getDynamicObject(String name) { return (DynamicObject) get(name); }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.computeIfAbsent(name, k -> new DynamicObjectCollection());
    }

    /** For the store: a deep copy of the fields (null: all) and id. */
    public DynamicObject copy(Collection<String> fields) {
        DynamicObject copy = new DynamicObject(type);
        values.forEach((name, value) -> {
            if (fields == null || fields.contains(name) || "id".equals(name)) {
                if (value instanceof DynamicObjectCollection) {
                    DynamicObjectCollection rows = new DynamicObjectCollection();
                    ((DynamicObjectCollection) value).forEach(row -> rows.add(row.copy(null)));
                    value = rows;
                }
                copy.set(name, value instanceof DynamicObject ? ((DynamicObject) value).copy(null) : value);
            }
        });
        return copy;
    }

    @Override
    public String toString() { return values.toString(); }
}
