/*
 * Queries hric_inittask with one in-filter per map entry, selecting the given fields joined into a
 * comma-separated list.
 */
package kd.hrmp.hric.bussiness.domain.init.impl;

import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hric.bussiness.domain.init.IInitTaskDomainService;

public class InitTaskDomainServiceImpl implements IInitTaskDomainService {

    @Override
    public DynamicObject[] getTaskWithSpecifyParam(Map<String, Set<Long>> fieldFilterMap, Set<String> selectFieldSet) {
        // Each entry becomes its own condition, e.g. {initplan:[1,2], id:[5]} gives initplan in
        // (1,2) and id in (5); an empty map produces an empty filter array.
        QFilter[] filters = fieldFilterMap.entrySet().stream()
                .map(entry -> new QFilter(entry.getKey(), "in", entry.getValue())).toArray(QFilter[]::new);
        return new HRBaseServiceHelper("hric_inittask").query(String.join(",", selectFieldSet), filters);
    }
}
