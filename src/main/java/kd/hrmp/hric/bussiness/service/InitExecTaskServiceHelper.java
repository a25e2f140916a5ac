/*
 * Reads one execution task from hric_exectask by id; the one-argument form fetches the
 * batchnumber, midtableids and taskinfo fields.
 */
package kd.hrmp.hric.bussiness.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class InitExecTaskServiceHelper {

    public static DynamicObject getExecTaskById(Long id) {
        return getExecTaskById("batchnumber,midtableids,taskinfo", id);
    }

    public static DynamicObject getExecTaskById(String fields, Long id) {
        return new HRBaseServiceHelper("hric_exectask").queryOne(fields, new QFilter("id", "=", id).toArray());
    }
}
