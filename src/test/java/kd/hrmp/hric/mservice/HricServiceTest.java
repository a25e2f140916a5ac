/*
 * Checks each microservice implementation against the data that HricExample.deploy stores once
 * before all tests. The static fields keep the deploy's exec task, its init task and the first
 * stored implementation item, so tests can build further tasks on them. Tests that need more data
 * save it themselves through the example's save, entry and entries helpers, while task and sync
 * create an init task and push a one-row batch.
 */
package kd.hrmp.hric.mservice;

import static kd.hrmp.hric.example.HricExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

class HricServiceTest {

    static long taskId;
    static long execTaskId;
    static DynamicObject implItem;
    final InitMidTableServiceImpl midService = new InitMidTableServiceImpl();

    @BeforeAll
    static void deployPlatform() {
        DynamicObject execTask = deploy();
        execTaskId = execTask.getLong("id");
        taskId = execTask.getLong("batchnumber");
        // A query with no filter returns every stored row; [0] is the first, copied with the three
        // listed fields and its id.
        implItem = new HRBaseServiceHelper("hric_implitem").query("initimporttemplat,initfordatasource,entityobjscope", null)[0];
    }

    /**
     * Saves a task whose plan is an unsaved entry with that number, and returns its id as the
     * batch text that sync expects.
     */
    String task(String plan, Object implItem) {
        return String.valueOf(save("hric_inittask", "initplan", entry("number", plan), "implitemrel", implItem).getLong("id"));
    }

    /**
     * Pushes one row, field = v, under PLAN_NUMBER from source HR2; the tests expect "1" for this
     * one row.
     */
    String sync(String table, String batch, String field) {
        return midService.syncMidTableData(PLAN_NUMBER, table, batch, List.of(Map.of(field, "v")), "HR2").getData();
    }

    @Test
    void getBizParamByNumber() {
        IInitBizParamsService service = new InitBizParamsServiceImpl();
        assertEquals("500", service.getBizParamByNumber("hric_batchsize").get("data"));
        // An empty number fails without throwing, and an unknown one is named in errorMsg.
        assertEquals(false, service.getBizParamByNumber("").get("success"));
        assertTrue(service.getBizParamByNumber("hric_none").get("errorMsg").toString().contains("hric_none"));
    }

    @Test
    void getParamConfig() {
        save("hric_baseconfig", "number", "hric_other", "value", "yes");
        IInitParamConfigService service = new InitParamConfigServiceImpl();
        assertEquals(true, service.getParamConfig("hric_syncmidtable").get("data"));
        // Only the text true reads as true: yes, saved just above, gives false.
        assertEquals(false, service.getParamConfig("hric_other").get("data"));
    }

    @Test
    void getPreTaskMapKeepsDataSourceA() {
        DynamicObject preA = save("hric_inittask", "implitemrel", implItem);
        DynamicObject preB = save("hric_inittask", "implitemrel", save("hric_implitem", "initfordatasource", "B"));
        long id = save("hric_inittask", "pretask", entries(entry("fbasedataid", preA), entry("fbasedataid", preB))).getLong("id");
        // preB's item uses data source B, so only preA appears, keyed by its item's scope number.
        assertEquals(Map.of("hrpi_employeequery", preA.getLong("id")), new InitTaskServiceImpl().getPreTaskMap(id));
    }

    @Test
    void getTaskWithSpecifyParam() {
        DynamicObject[] tasks = new InitTaskServiceImpl().getTaskWithSpecifyParam(Map.of("id", Set.of(taskId)), Set.of("initplan"));
        assertEquals(PLAN_NUMBER, tasks[0].getDynamicObject("initplan").getString("number"));
    }

    @Test
    void syncMidTableDataChecksBatchAndColumns() {
        assertEquals("1", sync(MID_TABLE, task(PLAN_NUMBER, implItem), "empnumber"));
        assertThrows(IllegalArgumentException.class, () -> sync(MID_TABLE, task(PLAN_NUMBER, implItem), "nocolumn"));
        // A task of PLAN002 fails because sync names PLAN_NUMBER and the batch must be a task of
        // that plan.
        assertThrows(IllegalArgumentException.class, () -> sync(MID_TABLE, task("PLAN002", implItem), "empnumber"));
    }

    @Test
    void readsKeepTheExecTaskRange() {
        String taskInfo = new HRBaseServiceHelper("hric_exectask").query("taskinfo", null)[0].getString("taskinfo");
        // Copies the deploy's task info with endId set to 0 (e.g. "endId":100011 becomes
        // "endId":0) and gives the copy no midtableids.
        long narrowed = save("hric_exectask", "batchnumber", taskId, "taskinfo", taskInfo.replaceAll("\"endId\":\\d+", "\"endId\":0")).getLong("id");
        // Both reads stay inside that empty range: they return no data and no rows.
        assertNull(midService.getInfoWithMap(Map.of("execTaskId", narrowed)).get("data"));
        assertEquals(0, midService.getMidTblWithSpecifyParam(Map.of("empnumber", Set.of("E002")), null, narrowed, Set.of("id")).length);
        List<Map<String, Object>> data = (List<Map<String, Object>>) midService.getInfoWithMap(Map.of("execTaskId", execTaskId)).get("data");
        // Each map carries the batch as initbatch and leaves initstatus out.
        assertEquals(taskId, data.get(0).get("initbatch"));
        assertFalse(data.get(0).containsKey("initstatus"));
    }

    @Test
    void getCurrentBatchTotalCount() {
        assertEquals(2L, midService.getCurrentBatchTotalCount(execTaskId));
    }

    @Test
    void getBizIdMapByExecTaskId() {
        // One key per hricbizid: 900002 for E002, and an empty key for E001, which has none.
        assertEquals(Set.of("", "900002"), midService.getBizIdMapByExecTaskId(execTaskId).keySet());
    }

    @Test
    void getBizIdMapByExecTaskIdAndBizIdsKeepsD1AndE1() {
        long execTask = save("hric_exectask", "batchnumber", 7L, "taskinfo", "{\"midTableNumber\":\"" + MID_TABLE + "\"}").getLong("id");
        for (String status : List.of("D1", "C1", "E1")) {
            // Status and hricbizid get the same text, so the result keys show which statuses were
            // kept: D1 and E1, but not C1.
            save(MID_TABLE, "hrictaskid", 7L, "initstatus", status, "hricbizid", status);
        }
        assertEquals(Set.of("D1", "E1"), midService.getBizIdMapByExecTaskIdAndBizIds(execTask, Set.of("D1", "C1", "E1")).keySet());
    }

    @Test
    void getMidTblWithSpecifyParam() {
        // adminorg comes back as the code ORG02 given in the sync, not resolved to the org.
        DynamicObject[] rows = midService.getMidTblWithSpecifyParam(Map.of("empnumber", Set.of("E002")), null, execTaskId, Set.of("adminorg"));
        assertEquals("ORG02", rows[0].getString("adminorg"));
    }

    @Test
    void getInfoWithDynamicObjectBuildsBusinessObjects() {
        List<DynamicObject> objects = (List<DynamicObject>) midService.getInfoWithDynamicObject(Map.of("execTaskId", execTaskId)).get("data");
        objects.sort((one, other) -> one.getString("empnumber").compareTo(other.getString("empnumber")));
        // Joined entity values sit in a nested object named after that entity; adminorg is
        // resolved to the saved org, and the id is the row's hricbizid.
        assertEquals("经理", objects.get(0).getDynamicObject("hrpi_employeepos").getString("position"));
        assertEquals("研发部", objects.get(1).getDynamicObject("adminorg").getString("name"));
        assertEquals(900002L, objects.get(1).getLong("id"));
    }

    @Test
    void getBizDOBySpecifyConditionsTakesStatusC1() {
        // Of E001 (status C1) and E002 (status D1), only E001 is returned.
        List<DynamicObject> objects = (List<DynamicObject>) midService.getBizDOBySpecifyConditions(taskId, Map.of("empnumber", List.of("E001", "E002"))).get("data");
        assertEquals("E001", objects.get(0).getString("empnumber"));
        assertEquals(1, objects.size());
    }

    @Test
    void postSyncDeploysAndRebuildsMidTables() {
        DynamicObject template = save("hric_inittemplate", "intermediatetable", "hric_mid_test", "mappingentry", entries(entry("midfield", "f1")));
        String batch = task(PLAN_NUMBER, entry("initimporttemplat", template));
        assertTrue(new InitTemplatePostHandleImpl().postSync("mapping", Map.of()).isSuccess());
        assertEquals("1", sync("hric_mid_test", batch, "f1"));
        // The stored template is a copy, so the added column f2 counts only after saving again and
        // rerunning postSync, after which the second sync accepts it.
        template.getDynamicObjectCollection("mappingentry").add(entry("midfield", "f2"));
        new HRBaseServiceHelper("hric_inittemplate").save(new DynamicObject[]{template});
        new InitTemplatePostHandleImpl().postSync("mapping", Map.of());
        assertEquals("1", sync("hric_mid_test", batch, "f2"));
    }
}
