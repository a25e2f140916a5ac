package kd.hrmp.hric.bussiness.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * <p>参数配置查询</p>
 */
public class BaseConfigServiceHelper {

    /** 该编码的配置值，不存在时为 null */
    public static String get(String key) {
        DynamicObject config = new HRBaseServiceHelper("hric_baseconfig").queryOne("value", new QFilter("number", "=", key).toArray());
        return config == null ? null : config.getString("value");
    }
}
