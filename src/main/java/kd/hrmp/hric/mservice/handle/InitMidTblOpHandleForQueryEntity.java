/*
 * Converts batches of mid-table rows into data objects of a query entity that is made of a main
 * entity plus its joined entities. init first indexes the fields of every involved entity by name.
 * It then keeps the mid-table fields that match an entity field by name or that appear in the
 * alias-to-path mapping. structBizEntity groups the current batch, copies one row per group into a
 * new query-entity object with a nested object per join entity, and records which mid-table row
 * each new id came from. loadBasedata walks the same field index to hand matching fields on for
 * base-data loading.
 */
package kd.hrmp.hric.mservice.handle;

import com.google.common.base.Splitter;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.QueryEntityType;
import kd.bos.entity.list.JoinEntity;
import kd.bos.orm.ORM;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;

public class InitMidTblOpHandleForQueryEntity extends AbstractInitMidOpHandle {

    private QueryEntityType queryEntityType;

    /**
     * Keyed by entity name (the main entity and each join entity), then by property name.
     * handleEntityField fills it and every later step reads it.
     */
    private Map<String, Map<String, IDataEntityProperty>> queryEntityFieldMap;

    public InitMidTblOpHandleForQueryEntity(String entityCode, String bussinessKey, QueryEntityType queryEntityType, String midTableNumber) {
        super(entityCode, bussinessKey, queryEntityType, midTableNumber);
        this.queryEntityType = queryEntityType;
    }

    @Override
    protected void init() {
        // The order matters, because handleMidTblField reads queryEntityFieldMap, which
        // handleEntityField creates here.
        handleEntityField();
        handleMidTblField();
    }

    private void handleMidTblField() {
        // The "id" field is left out because structBizEntity sets the business id itself.
        midTblProps.stream().map(IDataEntityProperty::getName)
                .filter(pro -> !HRStringUtils.equals(pro, "id"))
                .forEach(midTblField -> queryEntityFieldMap.entrySet().forEach(entity -> {
                    Map<String, IDataEntityProperty> entityFieldMap = entity.getValue();
                    for (String key : entityFieldMap.keySet()) {
                        if (HRStringUtils.equals(midTblField, key)) {
                            midTableFieldSet.add(midTblField);
                            // This return only leaves the lambda for the current entity, so the
                            // field is still checked against the remaining entities. Adding it
                            // again is harmless because midTableFieldSet is a set.
                            return;
                        }
                    }
                    // A field with no same-name field in this entity is still kept when the
                    // mapping gives it an entity path.
                    if (midTblAndEntityMappingMap.containsKey(midTblField)) {
                        midTableFieldSet.add(midTblField);
                    }
                }));
    }

    private void handleEntityField() {
        queryEntityFieldMap = new HashMap<>();
        List<String> entityNameList = new ArrayList<>();
        // The main entity goes first, then each join entity. A join entity with the main entity's
        // name would overwrite the same key.
        entityNameList.add(queryEntityType.getEntityName());
        List<JoinEntity> joinEntitys = queryEntityType.getJoinEntitys();
        if (!CollectionUtils.isEmpty(joinEntitys)) {
            joinEntitys.forEach(entity -> entityNameList.add(entity.getEntityName()));
        }
        entityNameList.forEach(entityName -> {
            MainEntityType dataEntityType = MetadataServiceHelper.getDataEntityType(entityName);
            // Collectors.toMap throws IllegalStateException if two properties of one entity share
            // a name.
            Map<String, IDataEntityProperty> billHeadFieldMap = dataEntityType.getProperties().stream()
                    .collect(Collectors.toMap(
                            IMetadata::getName,
                            pro -> pro));
            queryEntityFieldMap.put(entityName, billHeadFieldMap);
        });
    }

    @Override
    protected void structBizEntity() {
        Map<String, List<DynamicObject>> midTblDataMap = Maps.newHashMap();
        Stream.of(currHandleBatchData)
                .forEach(dy -> distributeMainEntity(dy, midTblDataMap));
        // One id is generated per group, so the ids array has exactly as many entries as the loop
        // below has iterations, and index never runs past its end.
        long[] ids = ORM.create().genLongIds(entityCode, midTblDataMap.size());
        int index = 0;
        for (Map.Entry<String, List<DynamicObject>> it : midTblDataMap.entrySet()) {
            // Only the first row of each group supplies field values and is linked in pkRelMap.
            // The whole group is passed to getId.
            DynamicObject midDyc = it.getValue().get(0);
            DynamicObject bizDyc = new DynamicObject(queryEntityType, true);
            // 主实体转换
            String mainEntityName = queryEntityType.getEntityName();
            Map<String, IDataEntityProperty> mainEntityMap = queryEntityFieldMap.get(mainEntityName);
            midTableObject2EntityObject(midDyc, mainEntityName, bizDyc, mainEntityMap);

            // join实体转换
            queryEntityFieldMap.entrySet().forEach(entity -> {
                String entityName = entity.getKey();
                // join是主实体就跳过
                if (HRStringUtils.equals(entityName, mainEntityName)) {
                    return;
                }
                // Each join entity gets its own object, stored in bizDyc under a property named
                // after that join entity.
                DynamicObject joinBizDyc = new DynamicObject(MetadataServiceHelper.getDataEntityType(entityName));
                Map<String, IDataEntityProperty> entityFieldMap = entity.getValue();
                midTableObject2EntityObject(midDyc, entityName, joinBizDyc, entityFieldMap);
                bizDyc.set(entityName, joinBizDyc);
            });
            // 建立业务数据和中间表数据的关系
            HashSet<Long> midTblIdSet = new HashSet<>();
            midTblIdSet.add(midDyc.getLong("id"));
            // 业务数据主键
            long id = getId(it.getValue(), ids[index++]);
            bizDyc.set("id", id);
            // Maps the new business id to the single mid-table row it was built from.
            pkRelMap.put(id, midTblIdSet);
            entityDycList.add(bizDyc);
        }
    }

    private void midTableObject2EntityObject(DynamicObject midDyc, String entityName, DynamicObject joinBizDyc, Map<String, IDataEntityProperty> entityFieldMap) {
        Set<String> entityFieldNameSet = entityFieldMap.keySet();
        midTableFieldSet.forEach(midTblField -> {
            // entity存在这个字段就直接赋值
            if (entityFieldNameSet.contains(midTblField)) {
                valueConvert(midDyc, joinBizDyc, entityFieldMap.get(midTblField));
            } else {
                // 存在多对一关系
                String entityFieldPath = midTblAndEntityMappingMap.get(midTblField);
                // The path must begin with this entity's name and a dot, so a mapping meant for a
                // join entity is skipped while the main entity is being filled, and the reverse.
                if (HRStringUtils.isEmpty(entityFieldPath) || !entityFieldPath.startsWith(entityName + ".")) {
                    return;
                }
                // For path "org.name" and entityName "org", the list is ["org", "name"], and
                // "name" is looked up in this entity's fields. Any segments after the second are
                // ignored.
                List<String> entryFieldNameList = Splitter.on(".").trimResults().omitEmptyStrings().splitToList(entityFieldPath);
                valueConvert(midDyc, joinBizDyc, entityFieldMap.get(entryFieldNameList.get(1)));
            }
        });
    }

    @Override
    protected void loadBasedata() {
        queryEntityFieldMap.entrySet().forEach(entity -> {
            String entityName = entity.getKey();
            Map<String, IDataEntityProperty> entityFieldMap = entity.getValue();
            entityFieldMap.entrySet().forEach(pro -> {
                String fieldName = pro.getKey();
                IDataEntityProperty fieldProp = pro.getValue();
                // A field matched by name is passed under its own name. Otherwise, each mapping
                // whose path equals "entityName.fieldName" passes its mid-table alias instead, so
                // one entity field can be handled under several aliases.
                if (midTableFieldSet.contains(fieldName)) {
                    handleBaseDataOrMulBaseData(entityFieldMap, fieldName, fieldProp);
                    return;
                }
                // 存在多对一
                midTblAndEntityMappingMap.entrySet().forEach(entry -> {
                    String midTblFieldAlias = entry.getKey();
                    String path = entry.getValue();
                    if (path.equals(entityName + "." + fieldName)) {
                        handleBaseDataOrMulBaseData(entityFieldMap, midTblFieldAlias, fieldProp);
                    }
                });
            });
        });
    }

    @Override
    protected String getBelongEntityCode(IDataEntityProperty prop) {
        // Returns the name of the entity type that owns the property, which is the main entity or
        // one of the join entities.
        return prop.getParent().getName();
    }
}
