/*
 * Checks and stores rows that a source system pushes into an initialization mid table, and reads
 * them back for an execution task. syncMidTableValidate only checks, and throws
 * IllegalArgumentException at the first failure. syncMidTableData does no checks and saves one row
 * per map, tagged with the batch and source. getMidTblWithSpecifyParam queries the table named by
 * the exec task, limited to its batch and listed ids plus the caller's filters.
 */
package kd.hrmp.hric.bussiness.domain.init.impl;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hric.bussiness.domain.init.IMidTableDomainService;
import kd.hrmp.hric.bussiness.service.InitExecTaskServiceHelper;
import kd.hrmp.hric.bussiness.service.InitMidTableServiceHelper;
import kd.hrmp.hric.bussiness.service.impl.InitExecTaskServiceImpl;
import kd.hrmp.hric.common.util.ConvertUtils;

public class MidTableDomainServiceImpl implements IMidTableDomainService {

    @Override
    public void syncMidTableValidate(String planNumber, String tableNumber, String batchNumber, List<Map<String, Object>> data, String hricSourceSys) {
        if (Stream.of(planNumber, tableNumber, batchNumber, hricSourceSys).anyMatch(HRStringUtils::isEmpty) || CollectionUtils.isEmpty(data)) {
            throw new IllegalArgumentException("The input parameters cannot be empty");
        }
        MainEntityType midTable = MetadataServiceHelper.getDataEntityType(tableNumber);
        if (midTable == null) {
            throw new IllegalArgumentException("The mid table is not deployed: " + tableNumber);
        }
        // 批次须是该方案下该中间表的初始化任务
        QFilter taskFilter = new QFilter("id", "=", batchNumber).and("initplan.number", "=", planNumber)
                .and("implitemrel.initimporttemplat.intermediatetable", "=", tableNumber);
        if (new HRBaseServiceHelper("hric_inittask").queryOne("id", taskFilter.toArray()) == null) {
            throw new IllegalArgumentException("No init task of the plan for this mid table: " + batchNumber);
        }
        Set<String> columns = midTable.getProperties().stream().map(IMetadata::getName).collect(Collectors.toSet());
        // Only the first unknown key is reported: rows {empnumber} and {nocolumn} give a message
        // naming nocolumn.
        data.stream().flatMap(row -> row.keySet().stream()).filter(key -> !columns.contains(key)).findFirst().ifPresent(key -> {
            throw new IllegalArgumentException("Not a column of the mid table: " + key);
        });
    }

    @Override
    public void syncMidTableData(String planNumber, String tableNumber, String batchNumber, List<Map<String, Object>> data, String hricSourceSys) {
        HRBaseServiceHelper midTableHelper = new HRBaseServiceHelper(tableNumber);
        // Long.parseLong throws NumberFormatException for a non-numeric batch; nothing else is
        // checked here, which is left to syncMidTableValidate.
        long taskId = Long.parseLong(batchNumber);
        DynamicObject[] rows = data.stream().map(map -> {
            DynamicObject row = midTableHelper.generateEmptyDynamicObject();
            map.forEach(row::set);
            // These are set after the caller's values, so a hrictaskid or hricsourcesys key in the
            // data is overwritten by the batch and source.
            row.set("hrictaskid", taskId);
            row.set("hricsourcesys", hricSourceSys);
            return row;
        }).toArray(DynamicObject[]::new);
        midTableHelper.save(rows);
    }

    @Override
    public DynamicObject[] getMidTblWithSpecifyParam(Map<String, Set<Object>> fieldFilterMap, Map<String, Set<Object>> initFieldFilterMap,
            Long execTaskId, Set<String> selectFieldSet) {
        DynamicObject execTask = InitExecTaskServiceHelper.getExecTaskById(execTaskId);
        if (execTask == null) {
            return new DynamicObject[0];
        }
        // Rows must belong to the task's batch and be among the ids in midtableids; for example,
        // midtableids 100010,100011 admits only those two rows.
        QFilter qFilter = new QFilter("hrictaskid", "=", execTask.getLong("batchnumber"))
                .and("id", "in", ConvertUtils.convertIdStringToLongSet(execTask.getString("midtableids"), ","));
        // Each entry adds the condition key in values. The result of and is discarded, so these
        // conditions count only because and adds them to qFilter itself.
        Stream.of(fieldFilterMap, initFieldFilterMap).filter(Objects::nonNull).flatMap(map -> map.entrySet().stream())
                .forEach(entry -> qFilter.and(entry.getKey(), "in", entry.getValue()));
        // The table comes from the task info's midTableNumber rather than a parameter, and
        // selectFieldSet becomes a comma-separated field list.
        String midTableNumber = new InitExecTaskServiceImpl().parseTaskInfo(execTask).getMidTableNumber();
        return InitMidTableServiceHelper.queryPageCollection(midTableNumber, String.join(",", selectFieldSet), qFilter.toArray());
    }
}
