/*
 * Reads one init task from hric_inittask by id; the short form fetches the initplan, implitemrel
 * and pretask fields.
 */
package kd.hrmp.hric.bussiness.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class InitTaskServiceHelper {

    public static DynamicObject getTask(long id) {
        return getTask("initplan,implitemrel,pretask", id);
    }

    public static DynamicObject getTask(String fields, long id) {
        return new HRBaseServiceHelper("hric_inittask").queryOne(fields, new QFilter("id", "=", id).toArray());
    }
}
