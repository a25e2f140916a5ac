/*
 * Contract for querying init tasks filtered by sets of ids per field, returning only the selected
 * fields.
 */
package kd.hrmp.hric.bussiness.domain.init;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

public interface IInitTaskDomainService {

    DynamicObject[] getTaskWithSpecifyParam(Map<String, Set<Long>> fieldFilterMap, Set<String> selectFieldSet);
}
