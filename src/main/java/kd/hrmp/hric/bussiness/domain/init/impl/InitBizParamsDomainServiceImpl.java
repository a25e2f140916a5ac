/*
 * Reads the value column of one hric_bizparam record, matched by its number.
 */
package kd.hrmp.hric.bussiness.domain.init.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hric.bussiness.domain.init.IInitBizParamsDomainService;

public class InitBizParamsDomainServiceImpl implements IInitBizParamsDomainService {

    @Override
    public Object getValueByNumber(String number) {
        DynamicObject param = new HRBaseServiceHelper("hric_bizparam").queryOne("value", new QFilter("number", "=", number).toArray());
        // An absent record fails with IllegalArgumentException instead of returning null; a record
        // that exists but has an empty value is still returned as is.
        if (param == null) {
            throw new IllegalArgumentException("The business parameter does not exist: " + number);
        }
        return param.get("value");
    }
}
