package kd.hrmp.hric.example;

import com.alibaba.fastjson.JSONObject;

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
 * <p>示例：代替平台部署业务实体、存放平台数据，再像平台一样调用各微服务并打印结果</p>
 */
public class HricExample {

    public static final String PLAN_NUMBER = "PLAN001";

    public static final String MID_TABLE = "hric_mid_employee";

    public static final String QUERY_ENTITY = "hrpi_employeequery";

    public static void main(String[] args) {
        DynamicObject execTask = deploy();
        long execTaskId = execTask.getLong("id");
        long taskId = execTask.getLong("batchnumber");
        InitTaskServiceImpl taskService = new InitTaskServiceImpl();
        InitMidTableServiceImpl midTableService = new InitMidTableServiceImpl();
        Map<String, Object> param = Map.of("execTaskId", execTaskId);
        print("getBizParamByNumber", new InitBizParamsServiceImpl().getBizParamByNumber("hric_batchsize"));
        print("getParamConfig", new InitParamConfigServiceImpl().getParamConfig("hric_syncmidtable"));
        print("getPreTaskMap", taskService.getPreTaskMap(taskId));
        print("getTaskWithSpecifyParam", Arrays.toString(taskService.getTaskWithSpecifyParam(Map.of("id", Set.of(taskId)), Set.of("initplan"))));
        print("getInfoWithMap", midTableService.getInfoWithMap(param));
        print("getInfoWithDynamicObject", midTableService.getInfoWithDynamicObject(param));
        print("getCurrentBatchTotalCount", midTableService.getCurrentBatchTotalCount(execTaskId));
        print("getBizDOBySpecifyConditions", midTableService.getBizDOBySpecifyConditions(taskId, Map.of("empnumber", List.of("E001"))));
        print("getBizIdMapByExecTaskId", midTableService.getBizIdMapByExecTaskId(execTaskId));
        print("getBizIdMapByExecTaskIdAndBizIds", midTableService.getBizIdMapByExecTaskIdAndBizIds(execTaskId, Set.of("900002")));
        print("getMidTblWithSpecifyParam", Arrays.toString(midTableService.getMidTblWithSpecifyParam(
                Map.of("empnumber", Set.of("E002")), null, execTaskId, Set.of("empnumber", "name"))));
        print("afterExecuteSqlWithResult", new CooperativeModeService().afterExecuteSqlWithResult("8.0", "7.0", "hr", "hric.sql"));
    }

    /** 平台侧：部署业务实体和基础资料，存方案、模板、实施项、任务和参数，投放映射后同步中间表，建执行任务并返回 */
    public static DynamicObject deploy() {
        MetadataServiceHelper.deploy(new MainEntityType("haos_adminorg", new FieldProp("number"), new FieldProp("name")));
        MetadataServiceHelper.deploy(new MainEntityType("hrpi_employee", new FieldProp("empnumber"), new FieldProp("name"),
                new BasedataProp("adminorg", "haos_adminorg")));
        MetadataServiceHelper.deploy(new MainEntityType("hrpi_empposrel", new FieldProp("position")));
        MetadataServiceHelper.deploy(new QueryEntityType(QUERY_ENTITY, "hrpi_employee", new JoinEntity("hrpi_empposrel")));
        save("haos_adminorg", "number", "ORG01", "name", "总部");
        save("haos_adminorg", "number", "ORG02", "name", "研发部");
        DynamicObject plan = save("hric_initplan", "number", PLAN_NUMBER);
        DynamicObject scope = save("bos_entityobject", "number", QUERY_ENTITY);
        DynamicObject template = save("hric_inittemplate", "entityobjscope", scope, "intermediatetable", MID_TABLE, "uniquestring", "empnumber",
                "mappingentry", entries(entry("midfield", "empnumber", "entityfield", "hrpi_employee.empnumber"),
                        entry("midfield", "name", "entityfield", "hrpi_employee.name"),
                        entry("midfield", "adminorg", "entityfield", "hrpi_employee.adminorg"),
                        entry("midfield", "empposition", "entityfield", "hrpi_empposrel.position")));
        DynamicObject implItem = save("hric_implitem", "initimporttemplat", template, "initfordatasource", "A", "entityobjscope", scope);
        DynamicObject preTask = save("hric_inittask", "initplan", plan, "implitemrel", implItem);
        long taskId = save("hric_inittask", "initplan", plan, "implitemrel", implItem, "pretask", entries(entry("fbasedataid", preTask))).getLong("id");
        save("hric_bizparam", "number", "hric_batchsize", "value", "500");
        save("hric_baseconfig", "number", "hric_syncmidtable", "value", "true");

        print("postSync", new InitTemplatePostHandleImpl().postSync("mapping", new HashMap<>()).isSuccess());
        print("syncMidTableData", new InitMidTableServiceImpl().syncMidTableData(PLAN_NUMBER, MID_TABLE, String.valueOf(taskId), List.of(
                Map.of("empnumber", "E001", "name", "张三", "adminorg", "ORG01", "empposition", "经理", "initstatus", "C1"),
                Map.of("empnumber", "E002", "name", "李四", "adminorg", "ORG02", "empposition", "工程师", "initstatus", "D1",
                        "hricbizid", "900002")), "HRSYS").getData());

        // 平台导入运行：为本批中间表数据建执行任务
        List<Long> midIds = Arrays.stream(new HRBaseServiceHelper(MID_TABLE).query("id", new QFilter("hrictaskid", "=", taskId).toArray()))
                .map(row -> row.getLong("id")).sorted().collect(Collectors.toList());
        JSONObject taskInfo = new JSONObject();
        taskInfo.put("startId", midIds.get(0));
        taskInfo.put("endId", midIds.get(midIds.size() - 1));
        taskInfo.put("midTableNumber", MID_TABLE);
        taskInfo.put("qfilter", new QFilter("hrictaskid", "=", taskId).toSerializedString());
        taskInfo.put("entityNumber", QUERY_ENTITY);
        taskInfo.put("bussinessKey", "empnumber");
        return save("hric_exectask", "batchnumber", taskId, "taskinfo", taskInfo.toJSONString(),
                "midtableids", midIds.stream().map(String::valueOf).collect(Collectors.joining(",")));
    }

    /** 存一条平台数据：字段名、值交替 */
    public static DynamicObject save(String entityName, Object... fieldValues) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
        DynamicObject dy = fill(helper.generateEmptyDynamicObject(), fieldValues);
        helper.save(new DynamicObject[]{dy});
        return dy;
    }

    public static DynamicObject entry(Object... fieldValues) {
        return fill(new DynamicObject(null), fieldValues);
    }

    public static DynamicObjectCollection entries(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        collection.addAll(Arrays.asList(rows));
        return collection;
    }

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
