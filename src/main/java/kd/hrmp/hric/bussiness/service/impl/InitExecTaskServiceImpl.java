/*
 * Works with execution tasks: decodes the JSON taskinfo field and counts the intermediate rows
 * that belong to a task's batch.
 */
package kd.hrmp.hric.bussiness.service.impl;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hrmp.hric.bussiness.service.InitExecTaskServiceHelper;
import kd.hrmp.hric.bussiness.service.InitMidTableServiceHelper;
import kd.hrmp.hric.common.bean.TaskInfo;

public class InitExecTaskServiceImpl {

    public TaskInfo parseTaskInfo(DynamicObject execTask) {
        return JSON.parseObject(execTask.getString("taskinfo"), TaskInfo.class);
    }

    /**
     * Returns 0 for an unknown task. Otherwise it reads the intermediate table number from
     * taskinfo and counts rows whose hrictaskid equals the task's batchnumber, loading only their
     * ids to do so.
     */
    public Long getCurrentBatchTotalCount(Long execTaskId) {
        DynamicObject execTask = InitExecTaskServiceHelper.getExecTaskById("batchnumber,taskinfo", execTaskId);
        if (execTask == null) {
            return 0L;
        }
        return (long) InitMidTableServiceHelper.queryPageCollection(parseTaskInfo(execTask).getMidTableNumber(), "id",
                new QFilter("hrictaskid", "=", execTask.getLong("batchnumber")).toArray()).length;
    }
}
