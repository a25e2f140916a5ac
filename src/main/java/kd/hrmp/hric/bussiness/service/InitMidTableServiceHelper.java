/*
 * Queries intermediate tables and resolves how their columns map to business entity fields through
 * init templates.
 */
package kd.hrmp.hric.bussiness.service;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class InitMidTableServiceHelper {

    public static DynamicObject[] queryPageCollection(String midTableNumber, QFilter[] filters) {
        // Selects every property declared in the table's metadata, so callers get all columns
        // without naming them.
        String fields = MetadataServiceHelper.getDataEntityType(midTableNumber).getProperties().stream()
                .map(IMetadata::getName).collect(Collectors.joining(","));
        return queryPageCollection(midTableNumber, fields, filters);
    }

    public static DynamicObject[] queryPageCollection(String midTableNumber, String fields, QFilter[] filters) {
        return new HRBaseServiceHelper(midTableNumber).query(fields, filters);
    }

    public static Map<String, String> getMidTableAndEntityMapping(String midTableNumber) {
        // Several templates may point at the same intermediate table; their mapping entries are
        // merged into one map.
        DynamicObject[] templates = new HRBaseServiceHelper("hric_inittemplate").query("mappingentry",
                new QFilter("intermediatetable", "=", midTableNumber).toArray());
        return Arrays.stream(templates).flatMap(template -> template.getDynamicObjectCollection("mappingentry").stream())
                .collect(Collectors.toMap(entry -> entry.getString("midfield"), entry -> entry.getString("entityfield"), (k1, k2) -> k1));
    }
}
