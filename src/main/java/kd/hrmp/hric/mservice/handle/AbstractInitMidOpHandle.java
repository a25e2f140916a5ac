/*
 * Turns a batch of intermediate-table rows into business entity objects. handleData stores the
 * batch, runs the subclass hooks init, loadBasedata and structBizEntity in that order, and returns
 * the entities and pkRelMap those hooks fill. The protected helpers serve the hooks: they group
 * rows by business key, preload referenced basedata records by number into a private cache that
 * lasts as long as the instance, copy a column into an entity field through that cache, and choose
 * an existing business id.
 */
package kd.hrmp.hric.mservice.handle;

import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hric.bussiness.service.InitMidTableServiceHelper;

public abstract class AbstractInitMidOpHandle {

    protected String entityCode;

    /**
     * Filled from a '|'-separated business key; each row's values for these fields form its
     * grouping key.
     */
    protected List<String> bussinessKeyList;

    protected List<IDataEntityProperty> midTblProps;

    /**
     * Empty until a subclass fills it; while it is empty, valueConvert relies on the mapping
     * alone.
     */
    protected Set<String> midTableFieldSet = new HashSet<>();

    protected Map<String, String> midTblAndEntityMappingMap;

    protected DynamicObject[] currHandleBatchData;

    protected Map<Long, Set<Long>> pkRelMap = new HashMap<>();

    protected List<DynamicObject> entityDycList = new ArrayList<>();

    /** 基础资料实体 -> 编码 -> 数据 */
    private final Map<String, Map<String, DynamicObject>> basedataMap = new HashMap<>();

    /**
     * Reads the intermediate table's metadata and mappings eagerly, so the table must already be
     * deployed; e.g. "number | org" gives the keys [number, org].
     */
    protected AbstractInitMidOpHandle(String entityCode, String bussinessKey, MainEntityType entityType, String midTableNumber) {
        this.entityCode = entityCode;
        this.bussinessKeyList = Splitter.on("|").trimResults().omitEmptyStrings().splitToList(bussinessKey);
        this.midTblProps = MetadataServiceHelper.getDataEntityType(midTableNumber).getProperties();
        this.midTblAndEntityMappingMap = InitMidTableServiceHelper.getMidTableAndEntityMapping(midTableNumber);
    }

    protected abstract void init();

    protected abstract void loadBasedata();

    protected abstract void structBizEntity();

    protected abstract String getBelongEntityCode(IDataEntityProperty prop);

    public Map<String, Object> handleData(DynamicObject[] midTblData) {
        // Set before the hooks run, because basedata preloading scans it.
        currHandleBatchData = midTblData;
        init();
        loadBasedata();
        structBizEntity();
        return Map.of("data", entityDycList, "pkRelMap", pkRelMap);
    }

    protected void distributeMainEntity(DynamicObject midDyc, Map<String, List<DynamicObject>> midTblDataMap) {
        // For example, keys [number, org] with values E01 and 100 give "E01|100"; a null value is
        // joined as the text null.
        String key = bussinessKeyList.stream().map(midDyc::getString).collect(Collectors.joining("|"));
        midTblDataMap.computeIfAbsent(key, k -> new ArrayList<>()).add(midDyc);
    }

    protected void handleBaseDataOrMulBaseData(Map<String, IDataEntityProperty> entityFieldMap, String midTblField, IDataEntityProperty prop) {
        if (!(prop instanceof BasedataProp)) {
            return;
        }
        String baseEntityId = ((BasedataProp) prop).getBaseEntityId();
        // One query per field covers the whole batch: rows "A01,A02" and "A02" give {A01, A02}.
        Set<String> numbers = Stream.of(currHandleBatchData).flatMap(dy -> splitNumbers(dy.getString(midTblField))).collect(Collectors.toSet());
        Map<String, DynamicObject> basedata = basedataMap.computeIfAbsent(baseEntityId, k -> new HashMap<>());
        for (DynamicObject dy : new HRBaseServiceHelper(baseEntityId).query("number,name", new QFilter("number", "in", numbers).toArray())) {
            basedata.put(dy.getString("number"), dy);
        }
    }

    /** 取同名或映射到 实体.字段 的中间表字段赋值 */
    protected void valueConvert(DynamicObject midDyc, DynamicObject bizDyc, IDataEntityProperty prop) {
        String fieldPath = getBelongEntityCode(prop) + "." + prop.getName();
        // A column with the same name wins; otherwise the first mapping whose value equals the
        // path, e.g. emp.name, supplies the column.
        String midTblField = midTableFieldSet.contains(prop.getName()) ? prop.getName()
                : midTblAndEntityMappingMap.entrySet().stream().filter(entry -> HRStringUtils.equals(fieldPath, entry.getValue()))
                .map(Map.Entry::getKey).findFirst().orElse(null);
        // With no source column, the entity field is left unchanged.
        if (midTblField == null) {
            return;
        }
        Object value = midDyc.get(midTblField);
        // Numbers missing from the cache are dropped. A multi-basedata field gets the whole
        // collection and any other field gets the first match or null, e.g. "A01,X" with only A01
        // cached yields A01's record.
        if (prop instanceof BasedataProp) {
            Map<String, DynamicObject> basedata = basedataMap.getOrDefault(((BasedataProp) prop).getBaseEntityId(), Collections.emptyMap());
            DynamicObjectCollection basedataList = splitNumbers(midDyc.getString(midTblField)).map(basedata::get)
                    .filter(Objects::nonNull).collect(Collectors.toCollection(DynamicObjectCollection::new));
            value = prop instanceof MulBasedataProp ? basedataList : basedataList.stream().findFirst().orElse(null);
        }
        bizDyc.set(prop.getName(), value);
    }

    /**
     * Reuses the first non-blank hricbizid in the group and falls back to newId; e.g. rows with ""
     * and "123" give 123.
     */
    protected long getId(List<DynamicObject> midDycList, long newId) {
        return midDycList.stream().map(dy -> dy.getString("hricbizid")).filter(bizId -> !HRStringUtils.isEmpty(bizId))
                .findFirst().map(Long::parseLong).orElse(newId);
    }

    private static Stream<String> splitNumbers(String numbers) {
        return Splitter.on(",").trimResults().omitEmptyStrings().splitToStream(numbers);
    }
}
