/*
 * Serves RPC calls that read and write import intermediate ("mid") table rows. Most methods load
 * an exec task or task record and take the mid table number from its JSON "taskinfo" or from the
 * linked import template. They then build QFilters and query rows through
 * InitMidTableServiceHelper. The rows are either converted to maps, handed to a handler from
 * InitMidOpHandleFactory, or grouped by their hricbizid. Writes go through IMidTableDomainService,
 * with validation called before the sync. Missing input or records mostly yield an empty map or
 * array rather than an exception.
 */
package kd.hrmp.hric.mservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hric.bussiness.common.ServiceFactory;
import kd.hrmp.hric.bussiness.domain.init.IMidTableDomainService;
import kd.hrmp.hric.bussiness.service.InitExecTaskServiceHelper;
import kd.hrmp.hric.bussiness.service.InitMidTableServiceHelper;
import kd.hrmp.hric.bussiness.service.InitTaskServiceHelper;
import kd.hrmp.hric.bussiness.service.InitTemplateServiceHelper;
import kd.hrmp.hric.bussiness.service.impl.InitExecTaskServiceImpl;
import kd.hrmp.hric.common.bean.TaskInfo;
import kd.hrmp.hric.common.openapi.OpenApiResponse;
import kd.hrmp.hric.common.util.ConvertUtils;
import kd.hrmp.hric.common.util.HricObjectUtils;
import kd.hrmp.hric.mservice.handle.InitMidOpHandleFactory;

/**
 * <p>中间表服务类实现</p>
 */
public class InitMidTableServiceImpl implements IInitMidTableService {

    /**
     * INFO_MAP and INFO_DYNAMIC_OBJECT are the mode keys passed to getDataMap, which compares only
     * against INFO_DYNAMIC_OBJECT. EXEC_TASK_ID is the key read from the caller's parameter map.
     */
    private static final String INFO_MAP = "infoMap";
    private static final String EXEC_TASK_ID = "execTaskId";
    private static final String INFO_DYNAMIC_OBJECT = "infoDynamicObject";

    private static Log LOG = LogFactory.getLog(InitMidTableServiceImpl.class);

    /**
     * Used here only by syncMidTableData and getMidTblWithSpecifyParam.
     */
    private final IMidTableDomainService midTableDomainService;

    public InitMidTableServiceImpl() {
        this.midTableDomainService = ServiceFactory.getService(IMidTableDomainService.class);
    }

    @Override
    public Map<String, Object> getInfoWithMap(Map<String, Object> paramMap) {
        return getDataMap(paramMap, INFO_MAP);
    }

    @Override
    public Map<String, Object> getInfoWithDynamicObject(Map<String, Object> paramMap) {
        return getDataMap(paramMap, INFO_DYNAMIC_OBJECT);
    }

    /**
     * Shared by both getInfo methods. It reads the exec task, parses endId, startId,
     * midTableNumber and the serialized qfilter from its taskinfo JSON, and narrows the filter to
     * that id range. Each missing step returns an empty mutable HashMap.
     */
    private Map<String, Object> getDataMap(Map<String, Object> paramMap, String getInfoType) {
        Object execTaskId = paramMap.get(EXEC_TASK_ID);
        if (ObjectUtils.isEmpty(execTaskId)) {
            LOG.info("[HRIC]Call RPC Service,execTaskId:{} is null", execTaskId);
            return new HashMap<>();
        }

        LOG.info("[HRIC]Call RPC Service,methodType:{},execTaskId:{}", getInfoType, execTaskId);

        // The id may arrive as any object, so it goes through toString and Long.valueOf; a
        // non-numeric value throws NumberFormatException.
        DynamicObject execTask = InitExecTaskServiceHelper.getExecTaskById(Long.valueOf(execTaskId.toString()));
        if (ObjectUtils.isEmpty(execTask)) {
            LOG.info("[HRIC]Call RPC Service,The ExecTask cannot be found according to the execTaskId");
            return new HashMap<>();
        }

        String taskInfo = execTask.getString("taskinfo");
        JSONObject jsonObject = JSON.parseObject(taskInfo);
        Long endId = jsonObject.getLong("endId");
        Long startId = jsonObject.getLong("startId");
        String midTableNumber = jsonObject.getString("midTableNumber");
        String qFilterStr = jsonObject.getString("qfilter");

        QFilter qFilter = QFilter.fromSerializedString(qFilterStr);
        // The range is inclusive on both ends, e.g. startId 100 and endId 199 restrict the stored
        // filter to ids 100 through 199.
        QFilter[] filters =new QFilter[]{qFilter.and(new QFilter("id",">=",startId)).and("id","<=",endId)};

        DynamicObject[] dys = InitMidTableServiceHelper.queryPageCollection(midTableNumber,filters);
        if (ObjectUtils.isEmpty(dys)) {
            StringBuilder sb = new StringBuilder();
            // The serialized filters are written to the log only, to show which query returned
            // nothing.
            Arrays.stream(filters).forEach(filter->{
                sb.append(filter.toSerializedString());
            });
            LOG.info("[HRIC]Call RPC Service,Cannot get mediate table data,filters is:{}", sb.toString());
            return new HashMap<>();
        }

        // In dynamic-object mode a handler is chosen by entity number, business key and mid table
        // number, and it shapes the returned map.
        if (HRStringUtils.equals(getInfoType, INFO_DYNAMIC_OBJECT)) {
            // 投递列表信息
            String entityCode = jsonObject.getString("entityNumber");
            String bussinessKey = jsonObject.getString("bussinessKey");
            return InitMidOpHandleFactory.getInitMidOpHandle(entityCode, bussinessKey, midTableNumber).handleData(dys);
        }

        // 投递中间表信息
        Long taskId = execTask.getLong("batchnumber");
        List<Map<String, Object>> mapData = Stream.of(dys)
                .map(ConvertUtils::convertDynamicObjectToMap)
                .collect(Collectors.toList());

        for (Map<String, Object> map : mapData) {
            map.put("initbatch", taskId);
            map.remove("initstatus");
        }

        // Guava's ImmutableMap makes this result unmodifiable, unlike the empty HashMap returns,
        // and it rejects null values with NullPointerException.
        return ImmutableMap.of("data", mapData, "aliasMapping", InitMidTableServiceHelper.getMidTableAndEntityMapping(midTableNumber));
    }

    @Override
    public Long getCurrentBatchTotalCount(Long execTaskId) {
        // Delegates to a new InitExecTaskServiceImpl created for each call.
        return new InitExecTaskServiceImpl().getCurrentBatchTotalCount(execTaskId);
    }

    @Override
    public Map<String, Object> getBizDOBySpecifyConditions(Long taskId, Map<String, List<String>> paramMap) {
        // A null taskId or an empty paramMap gives an empty map. When taskId is set, paramMap
        // itself must not be null because isEmpty is called on it.
        if (taskId == null || paramMap.isEmpty()) {
            LOG.info("[HRIC] Call getBizDOBySpecifyConditions()，Input parameter \"taskId\" is：{}，\"paramMap\" is：{}", taskId, paramMap);
            return new HashMap<>();
        }

        try {
            // The chain runs from the task to implitemrel, then to the initimporttemplat id and
            // the template, which gives the entity number, mid table number and uniquestring. A
            // null link throws, and the catch below turns that into an empty map.
            DynamicObject task = InitTaskServiceHelper.getTask(taskId);
            DynamicObject implItemRel = task.getDynamicObject("implitemrel");
            long tempId = implItemRel.getDynamicObject("initimporttemplat").getLong("id");
            DynamicObject template = InitTemplateServiceHelper.getInitTemplateByTemplateID(tempId);
            String entityCode = template.getDynamicObject("entityobjscope").getString("number");
            String midTableNumber = template.getString("intermediatetable");
            String bussinessKey = template.getString("uniquestring");

            // The unique string is split on commas, trimmed, stripped of empties and deduplicated.
            // For example "a, b,,a" becomes {a, b}, which is later joined as "a|b" in whatever
            // order the set iterates.
            Set<String> bussinessSet = Splitter.on(",").trimResults().omitEmptyStrings().splitToStream(bussinessKey).collect(Collectors.toSet());

            QFilter qFilter = new QFilter("hrictaskid", "=", taskId);

            // Each entry adds a "field in values" condition, and all of them are ANDed with the
            // task id condition.
            Iterator<Map.Entry<String, List<String>>> iterator = paramMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<String>> entry = iterator.next();
                qFilter.and(new QFilter(entry.getKey(), "in", entry.getValue()));
            }

            // Only rows whose initstatus is "C1" are returned.
            qFilter.and(new QFilter("initstatus", "=", "C1"));

            DynamicObject[] dys = InitMidTableServiceHelper.queryPageCollection(midTableNumber, qFilter.toArray());
            return InitMidOpHandleFactory.getInitMidOpHandle(entityCode,
                    Joiner.on("|").join(bussinessSet), midTableNumber).handleData(dys);
        } catch (Exception e) {
            // The exception is logged and swallowed, and the method falls through to return an
            // empty map.
            LOG.error("[HRIC] Exception occurred when calling getBizDOBySpecifyConditions()， Error is：", e);
        }
        return new HashMap<>();
    }

    @Override
    public Map<String, List<Long>> getBizIdMapByExecTaskId(Long execTaskId) {
        // Groups the mid table ids stored on the exec task by their hricbizid. For example,
        // midtableids "11,12,13", where rows 11 and 13 have hricbizid "A" and row 12 has "B",
        // gives {A:[11,13], B:[12]}.
        Map<String, List<Long>> bizIdMap = Maps.newHashMapWithExpectedSize(16);

        DynamicObject execTask = InitExecTaskServiceHelper.getExecTaskById("id,midtableids,taskinfo", execTaskId);
        if (HricObjectUtils.isEmpty(execTask)) {
            return bizIdMap;
        }

        String midTableIds = execTask.getString("midtableids");
        // An exec task with no stored mid table ids yields an empty map without querying.
        if (HRStringUtils.isEmpty(midTableIds)) {
            return bizIdMap;
        }

        TaskInfo taskInfo = new InitExecTaskServiceImpl().parseTaskInfo(execTask);
        Set<Long> midTableIdSet = ConvertUtils.convertIdStringToLongSet(midTableIds, ",");
        QFilter qFilter = new QFilter("id", "in", midTableIdSet);
        DynamicObject[] dynamicObjects = InitMidTableServiceHelper.queryPageCollection(taskInfo.getMidTableNumber(), "hricbizid", qFilter.toArray());

        // Collectors.groupingBy throws NullPointerException if any row's hricbizid is null. Within
        // each group, ids keep the query's result order.
        Map<String, List<DynamicObject>> bizIdDynMap = Arrays.stream(dynamicObjects).collect(Collectors.groupingBy(dyn -> dyn.getString("hricbizid")));
        for (Map.Entry<String, List<DynamicObject>> bizIdEntry : bizIdDynMap.entrySet()) {
            bizIdMap.put(bizIdEntry.getKey(), bizIdEntry.getValue().stream().map(dyn -> dyn.getLong("id")).collect(Collectors.toList()));
        }
        return bizIdMap;
    }

    @Override
    public Map<String, List<Long>> getBizIdMapByExecTaskIdAndBizIds(Long execTaskId, Set<String> bizIdSet) {
        // Unlike getBizIdMapByExecTaskId, this selects rows by task id, by initstatus "D1" or "E1"
        // and by the given biz ids, not by the ids stored on the exec task.
        Map<String, List<Long>> bizIdMap = Maps.newHashMapWithExpectedSize(16);

        if (Objects.isNull(execTaskId) || CollectionUtils.isEmpty(bizIdSet)) {
            LOG.info("[HRIC]Call RPC Service:getBizIdMapByExecTaskIdAndBizIds(), The parameters cannot be empty");
            return bizIdMap;
        }

        final DynamicObject execTask = InitExecTaskServiceHelper.getExecTaskById("taskinfo,batchnumber", execTaskId);
        if (ObjectUtils.isEmpty(execTask)) {
            LOG.info("[HRIC]Call RPC Service:getBizIdMapByExecTaskIdAndBizIds,The ExecTask cannot be found according to the execTaskId");
            return bizIdMap;
        }
        // The exec task's batchnumber is the task id that mid table rows carry in hrictaskid.
        long taskId = execTask.getLong("batchnumber");
        String taskInfo = execTask.getString("taskinfo");
        String midTblNumber = JSON.parseObject(taskInfo).getString("midTableNumber");
        final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(midTblNumber);

        QFilter[] qFilters = new QFilter[3];
        qFilters[0] = new QFilter("hrictaskid", "=", taskId);
        qFilters[1] = new QFilter("initstatus", "in", Lists.newArrayList("D1","E1"));
        qFilters[2] = new QFilter("hricbizid", "in", bizIdSet);
        final DynamicObject[] result = serviceHelper.query("id,hricbizid", qFilters);
        // Rows are grouped by hricbizid by hand, and ids are appended in query order under their
        // biz id.
        Arrays.stream(result).forEach(dyc -> {
            final long midId = dyc.getLong("id");
            final String bizId = dyc.getString("hricbizid");

            if (bizIdMap.containsKey(bizId)) {
                bizIdMap.get(bizId).add(midId);
            } else {
                bizIdMap.put(bizId, new ArrayList<Long>(){
                    {
                        add(midId);
                    }
                });
            }
        });

        return bizIdMap;
    }

    @Override
    public OpenApiResponse syncMidTableData(String planNumber, String tableNumber, String batchNumber,
                                            List<Map<String, Object>> data, String hricSourceSys) {
        // Validation runs first with the same arguments, then the sync.
        midTableDomainService.syncMidTableValidate(planNumber,tableNumber, batchNumber, data,hricSourceSys);
        midTableDomainService.syncMidTableData(planNumber, tableNumber, batchNumber, data,hricSourceSys);

        // The response message is the number of rows submitted in data as a string, e.g. 25 rows
        // gives "25".
        return OpenApiResponse.success(String.valueOf(data.size()));
    }

    @Deprecated
    @Override
    public DynamicObject[] getMidTblWithSpecifyParam(Map<String, Set<Object>> fieldFilterMap, Map<String, Set<Object>> initFieldFilterMap, Long execTaskId, Set<String> selectFieldSet) {
        // The names of empty required parameters are collected so that one warning lists them all.
        // For example, a null execTaskId and an empty selectFieldSet log
        // "execTaskId、selectFieldSet、". initFieldFilterMap is not checked and may be empty.
        StringBuilder sb = new StringBuilder();

        if (CollectionUtils.isEmpty(fieldFilterMap)) {
            sb.append("fieldFilterMap、");
        }

        if (execTaskId == null) {
            sb.append("execTaskId、");
        }

        if (CollectionUtils.isEmpty(selectFieldSet)) {
            sb.append("selectFieldSet、");
        }

        if (sb.length() > 0) {

            LOG.warn("[HRIC]Call RPC Service,getMidTblWithSpecifyParam(), The following parameters are empty:{}", sb.toString());
            return new DynamicObject[0];
        }

        return midTableDomainService.getMidTblWithSpecifyParam(fieldFilterMap, initFieldFilterMap, execTaskId, selectFieldSet);
    }
}
