/*
 * Looks up a string setting in hric_baseconfig by its number.
 */
package kd.hrmp.hric.bussiness.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BaseConfigServiceHelper {

    public static String get(String key) {
        DynamicObject config = new HRBaseServiceHelper("hric_baseconfig").queryOne("value", new QFilter("number", "=", key).toArray());
        // An unknown key returns null rather than throwing, unlike the business parameter lookup.
        return config == null ? null : config.getString("value");
    }
}
