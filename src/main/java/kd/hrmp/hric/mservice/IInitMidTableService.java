/*
 * Contract for the rows of an initialization mid table. Reads keyed by an execution task id or a
 * task id return maps or counts, syncMidTableData pushes rows for a plan, table and batch, and the
 * deprecated getMidTblWithSpecifyParam returns filtered mid table rows directly.
 */
package kd.hrmp.hric.mservice;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hrmp.hric.common.openapi.OpenApiResponse;

public interface IInitMidTableService {

    Map<String, Object> getInfoWithMap(Map<String, Object> paramMap);

    Map<String, Object> getInfoWithDynamicObject(Map<String, Object> paramMap);

    Long getCurrentBatchTotalCount(Long execTaskId);

    Map<String, Object> getBizDOBySpecifyConditions(Long taskId, Map<String, List<String>> paramMap);

    Map<String, List<Long>> getBizIdMapByExecTaskId(Long execTaskId);

    Map<String, List<Long>> getBizIdMapByExecTaskIdAndBizIds(Long execTaskId, Set<String> bizIdSet);

    OpenApiResponse syncMidTableData(String planNumber, String tableNumber, String batchNumber,
            List<Map<String, Object>> data, String hricSourceSys);

    @Deprecated
    DynamicObject[] getMidTblWithSpecifyParam(Map<String, Set<Object>> fieldFilterMap, Map<String, Set<Object>> initFieldFilterMap,
            Long execTaskId, Set<String> selectFieldSet);
}
