/*
 * Builds a small HR initialization setup through the platform helpers, then calls each
 * microservice once and prints its name and result. deploy registers two employee entities and a
 * query entity joining them, then saves org base data, a template that maps mid table columns to
 * entity fields, an implementation item, and a task with one predecessor. It then runs postSync,
 * pushes two employee rows into the mid table, and returns an execution task whose task info
 * records those rows' id range and filter. main and HricServiceTest both start from that task.
 */
package kd.hrmp.hric.example;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.QueryEntityType;
import kd.bos.entity.list.JoinEntity;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hric.mservice.CooperativeModeService;
import kd.hrmp.hric.mservice.InitBizParamsServiceImpl;
import kd.hrmp.hric.mservice.InitMidTableServiceImpl;
import kd.hrmp.hric.mservice.InitParamConfigServiceImpl;
import kd.hrmp.hric.mservice.InitTaskServiceImpl;
import kd.hrmp.hric.mservice.InitTemplatePostHandleImpl;

/**
 * <p>示例：做平台的部分，调用各微服务并打印结果</p>
 */
public class HricExample {

    /**
     * Plan number used by deploy, the sync call and the tests; the batch check compares it with
     * the task's initplan.number.
     */
    public static final String PLAN_NUMBER = "PLAN001";

    public static final String MID_TABLE = "hric_mid_employee";

    public static void main(String[] args) {
        DynamicObject execTask = deploy();
        // The exec task's own id drives the mid table reads, while its batchnumber holds the init
        // task id that the task queries use.
        long execTaskId = execTask.getLong("id");
        long taskId = execTask.getLong("batchnumber");
        InitTaskServiceImpl taskService = new InitTaskServiceImpl();
        InitMidTableServiceImpl midTableService = new InitMidTableServiceImpl();
        print("getBizParamByNumber", new InitBizParamsServiceImpl().getBizParamByNumber("hric_batchsize"));
        print("getParamConfig", new InitParamConfigServiceImpl().getParamConfig("hric_syncmidtable"));
        print("getPreTaskMap", taskService.getPreTaskMap(taskId));
        print("getTaskWithSpecifyParam", Arrays.toString(taskService.getTaskWithSpecifyParam(Map.of("id", Set.of(taskId)), Set.of("initplan"))));
        print("getInfoWithMap", midTableService.getInfoWithMap(Map.of("execTaskId", execTaskId)));
        print("getInfoWithDynamicObject", midTableService.getInfoWithDynamicObject(Map.of("execTaskId", execTaskId)));
        print("getCurrentBatchTotalCount", midTableService.getCurrentBatchTotalCount(execTaskId));
        print("getBizDOBySpecifyConditions", midTableService.getBizDOBySpecifyConditions(taskId, Map.of("empnumber", List.of("E001"))));
        print("getBizIdMapByExecTaskId", midTableService.getBizIdMapByExecTaskId(execTaskId));
        print("getBizIdMapByExecTaskIdAndBizIds", midTableService.getBizIdMapByExecTaskIdAndBizIds(execTaskId, Set.of("900002")));
        // MidTableDomainServiceImpl skips a null filter map, so only the empnumber condition is
        // added.
        print("getMidTblWithSpecifyParam", Arrays.toString(midTableService.getMidTblWithSpecifyParam(
                Map.of("empnumber", Set.of("E002")), null, execTaskId, Set.of("empnumber"))));
        print("afterExecuteSqlWithResult", new CooperativeModeService().afterExecuteSqlWithResult("8.0", "7.0", "hr", "hric.sql"));
    }

    /** 平台侧：部署实体，存数据，投放映射，同步中间表，返回执行任务 */
    public static DynamicObject deploy() {
        // adminorg refers to haos_adminorg, whose rows ORG01 and ORG02 are saved next for the org
        // codes in the mid rows.
        MetadataServiceHelper.deploy(new MainEntityType("hrpi_employee", new FieldProp("empnumber"), new BasedataProp("adminorg", "haos_adminorg")));
        MetadataServiceHelper.deploy(new MainEntityType("hrpi_employeepos", new FieldProp("position")));
        MetadataServiceHelper.deploy(new QueryEntityType("hrpi_employeequery", "hrpi_employee", new JoinEntity("hrpi_employeepos")));
        save("haos_adminorg", "number", "ORG01", "name", "总部");
        save("haos_adminorg", "number", "ORG02", "name", "研发部");
        // plan and scope are never saved as rows; they sit inside the records that refer to them,
        // reached by paths such as initplan.number.
        DynamicObject plan = entry("number", PLAN_NUMBER);
        DynamicObject scope = entry("number", "hrpi_employeequery");
        // Each mapping pairs a mid column with entity.field, e.g. empposition with
        // hrpi_employeepos.position; empnumber is the unique key.
        DynamicObject template = save("hric_inittemplate", "entityobjscope", scope, "intermediatetable", MID_TABLE, "uniquestring", "empnumber",
                "mappingentry", entries(entry("midfield", "empnumber", "entityfield", "hrpi_employee.empnumber"),
                        entry("midfield", "adminorg", "entityfield", "hrpi_employee.adminorg"),
                        entry("midfield", "empposition", "entityfield", "hrpi_employeepos.position")));
        DynamicObject implItem = save("hric_implitem", "initimporttemplat", template, "initfordatasource", "A", "entityobjscope", scope);
        DynamicObject preTask = save("hric_inittask", "initplan", plan, "implitemrel", implItem);
        // pretask entries hold the predecessor in fbasedataid, so this task has preTask as its one
        // predecessor.
        long taskId = save("hric_inittask", "initplan", plan, "implitemrel", implItem, "pretask", entries(entry("fbasedataid", preTask))).getLong("id");
        save("hric_bizparam", "number", "hric_batchsize", "value", "500");
        save("hric_baseconfig", "number", "hric_syncmidtable", "value", "true");

        // postSync comes before the sync: its test shows that it deploys the template's mid table,
        // and the validator rejects a table that is not deployed.
        print("postSync", new InitTemplatePostHandleImpl().postSync("mapping", new HashMap<>()).isSuccess());
        // The batch number is the task id as text; E001 has status C1 and no hricbizid, while E002
        // has status D1 and hricbizid 900002.
        print("syncMidTableData", new InitMidTableServiceImpl().syncMidTableData(PLAN_NUMBER, MID_TABLE, String.valueOf(taskId), List.of(
                Map.of("empnumber", "E001", "adminorg", "ORG01", "empposition", "经理", "initstatus", "C1"),
                Map.of("empnumber", "E002", "adminorg", "ORG02", "empposition", "工程师", "initstatus", "D1", "hricbizid", "900002")), "HRSYS").getData());

        // Synced rows carry hrictaskid equal to taskId; if none is found, midIds.get(0) throws
        // IndexOutOfBoundsException.
        List<Long> midIds = Arrays.stream(new HRBaseServiceHelper(MID_TABLE).query("id", new QFilter("hrictaskid", "=", taskId).toArray()))
                .map(row -> row.getLong("id")).sorted().toList();
        // If the ids were 100010 and 100011, startId is 100010 and endId is 100011; the batch
        // filter is stored as serialized text.
        String taskInfo = JSON.toJSONString(Map.of("startId", midIds.get(0), "endId", midIds.get(midIds.size() - 1), "midTableNumber", MID_TABLE,
                "qfilter", new QFilter("hrictaskid", "=", taskId).toSerializedString(), "entityNumber", "hrpi_employeequery", "bussinessKey", "empnumber"));
        return save("hric_exectask", "batchnumber", taskId, "taskinfo", taskInfo,
                "midtableids", midIds.stream().map(String::valueOf).collect(Collectors.joining(",")));
    }

    /** 存一条平台数据：字段名、值交替 */
    public static DynamicObject save(String entityName, Object... fieldValues) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
        DynamicObject dy = fill(helper.generateEmptyDynamicObject(), fieldValues);
        // Callers read the new id from the returned object, so the helper's save must leave it on
        // dy itself.
        helper.save(new DynamicObject[]{dy});
        return dy;
    }

    public static DynamicObject entry(Object... fieldValues) {
        return fill(new DynamicObject(null), fieldValues);
    }

    public static DynamicObjectCollection entries(DynamicObject... rows) {
        return Arrays.stream(rows).collect(Collectors.toCollection(DynamicObjectCollection::new));
    }

    /**
     * Reads name, value pairs: ("number", "ORG01", "name", "x") sets number, then name. An odd
     * count throws ArrayIndexOutOfBoundsException, and a non-String name throws
     * ClassCastException.
     */
    private static DynamicObject fill(DynamicObject dy, Object[] fieldValues) {
        for (int i = 0; i < fieldValues.length; i += 2) {
            dy.set((String) fieldValues[i], fieldValues[i + 1]);
        }
        return dy;
    }

    private static void print(String name, Object result) {
        System.out.println(name + ": " + result);
    }
}
