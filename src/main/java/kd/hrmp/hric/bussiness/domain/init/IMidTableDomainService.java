/*
 * Contract for intermediate-table work: validating and syncing incoming row maps for a plan, table
 * and batch, and querying intermediate rows by field filters scoped to one execution task.
 */
package kd.hrmp.hric.bussiness.domain.init;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

public interface IMidTableDomainService {

    void syncMidTableValidate(String planNumber, String tableNumber, String batchNumber, List<Map<String, Object>> data, String hricSourceSys);

    void syncMidTableData(String planNumber, String tableNumber, String batchNumber, List<Map<String, Object>> data, String hricSourceSys);

    DynamicObject[] getMidTblWithSpecifyParam(Map<String, Set<Object>> fieldFilterMap, Map<String, Set<Object>> initFieldFilterMap,
            Long execTaskId, Set<String> selectFieldSet);
}
