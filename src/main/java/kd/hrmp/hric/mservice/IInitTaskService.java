/*
 * Contract for init task reads: a task's predecessor map, and tasks matching field value sets with
 * chosen fields.
 */
package kd.hrmp.hric.mservice;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

public interface IInitTaskService {

    Map<String, Long> getPreTaskMap(long taskId);

    DynamicObject[] getTaskWithSpecifyParam(Map<String, Set<Long>> fieldFilterMap, Set<String> selectFieldSet);
}
