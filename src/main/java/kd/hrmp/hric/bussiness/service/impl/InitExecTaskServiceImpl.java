package kd.hrmp.hric.bussiness.service.impl;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hrmp.hric.bussiness.service.InitExecTaskServiceHelper;
import kd.hrmp.hric.bussiness.service.InitMidTableServiceHelper;
import kd.hrmp.hric.common.bean.TaskInfo;

/**
 * <p>执行任务服务</p>
 */
public class InitExecTaskServiceImpl {

    public TaskInfo parseTaskInfo(DynamicObject execTask) {
        return JSON.parseObject(execTask.getString("taskinfo"), TaskInfo.class);
    }

    /** 执行任务所属批次在中间表中的行数 */
    public Long getCurrentBatchTotalCount(Long execTaskId) {
        DynamicObject execTask = InitExecTaskServiceHelper.getExecTaskById("batchnumber,taskinfo", execTaskId);
        if (execTask == null) {
            return 0L;
        }
        return (long) InitMidTableServiceHelper.queryPageCollection(parseTaskInfo(execTask).getMidTableNumber(), "id",
                new QFilter("hrictaskid", "=", execTask.getLong("batchnumber")).toArray()).length;
    }
}
