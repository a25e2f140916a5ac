/*
 * Reads one init template by id, with its entityobjscope, intermediatetable, uniquestring and
 * mappingentry fields.
 */
package kd.hrmp.hric.bussiness.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class InitTemplateServiceHelper {

    public static DynamicObject getInitTemplateByTemplateID(long templateId) {
        return new HRBaseServiceHelper("hric_inittemplate").queryOne("entityobjscope,intermediatetable,uniquestring,mappingentry",
                new QFilter("id", "=", templateId).toArray());
    }
}
