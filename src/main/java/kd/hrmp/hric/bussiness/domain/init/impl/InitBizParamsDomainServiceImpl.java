package kd.hrmp.hric.bussiness.domain.init.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hric.bussiness.domain.init.IInitBizParamsDomainService;

public class InitBizParamsDomainServiceImpl implements IInitBizParamsDomainService {

    @Override
    public Object getValueByNumber(String number) {
        DynamicObject[] params = new HRBaseServiceHelper("hric_bizparam").query("value", new QFilter("number", "=", number).toArray());
        if (params.length == 0) {
            throw new IllegalArgumentException("The business parameter does not exist: " + number);
        }
        return params[0].get("value");
    }
}
