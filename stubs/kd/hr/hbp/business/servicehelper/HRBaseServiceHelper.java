// Stand-in for the HR base platform class of this name: one in-memory table per entity.
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;

public class HRBaseServiceHelper {
    /**
     * Rows live only in this static in-memory map, one list per entity name shared by every
     * helper, whereas the platform helper reads and writes the database.
     */
    private static final Map<String, List<DynamicObject>> TABLES = new ConcurrentHashMap<>();

    private final String entityName;
    private final List<DynamicObject> table;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
        this.table = TABLES.computeIfAbsent(entityName, k -> new CopyOnWriteArrayList<>());
    }

    public DynamicObject generateEmptyDynamicObject() { return new DynamicObject(MetadataServiceHelper.getDataEntityType(entityName)); }

    /** Copies of the matching rows: the fields ("a.b" selects a) and id. */
    public DynamicObject[] query(String fields, QFilter[] filters) {
        List<String> names = Arrays.stream(fields.split(",")).map(field -> field.trim().split("\\.")[0]).toList();
        return table.stream().filter(row -> filters == null || Arrays.stream(filters).allMatch(filter -> filter.test(row)))
                .map(row -> row.copy(names)).toArray(DynamicObject[]::new);
    }

    public DynamicObject queryOne(String fields, QFilter[] filters) {
        DynamicObject[] rows = query(fields, filters);
        return rows.length == 0 ? null : rows[0];
    }

    public void save(DynamicObject[] objects) {
        for (DynamicObject object : objects) {
            if (object.getLong("id") == 0L) {
                object.set("id", ORM.create().genLongIds(entityName, 1)[0]);
            }
            table.removeIf(row -> row.getLong("id") == object.getLong("id"));
            table.add(object.copy(null));
        }
    }
}
