/*
 * Loads implementation items from hric_implitem whose id is in the given collection, returning
 * only the requested comma-separated fields.
 */
package kd.hrmp.hric.bussiness.service;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ImplItemListDaoHelper {

    public static DynamicObject[] getImplItemObjectByIds(String fields, Collection<Long> ids) {
        return new HRBaseServiceHelper("hric_implitem").query(fields, new QFilter("id", "in", ids).toArray());
    }
}
