/*
 * Reads a configuration value by key through BaseConfigServiceHelper and reports it as a boolean
 * in a map with success, data and errorMsg entries. An empty key or any exception gives
 * success=false with a message.
 */
package kd.hrmp.hric.mservice;

import java.util.HashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hric.bussiness.service.BaseConfigServiceHelper;
import kd.hrmp.hric.bussiness.service.factory.ThreadPoolFactory;

/**
 * <p>
 *      获取参数配置的值
 * </p>
 */
public class InitParamConfigServiceImpl implements IInitParamConfigService {

    private static final Log LOG = LogFactory.getLog(ThreadPoolFactory.class);

    private static final String SUCCESS = "success";

    private static final String ERR_MSG = "errorMsg";

    @Override
    public Map<String, Object> getParamConfig(String paramKey) {
        Map<String, Object> result = new HashMap<>();
        // An empty key is rejected before the configuration is read.
        if (HRStringUtils.isEmpty(paramKey)) {
            result.put(SUCCESS, false);
            result.put(ERR_MSG, "The input parameter cannot be empty");
            return result;
        }
        // Only a value equal to "true" gives true in data; any other stored value gives false.
        boolean returnData = false;
        try {
            String resultVal = BaseConfigServiceHelper.get(paramKey);
            if (HRStringUtils.equals("true", resultVal)) {
                returnData = true;
            }
        } catch (Exception e) {
            // A read error is logged and its message returned with success=false instead of
            // propagating.
            LOG.error(e);
            result.put(SUCCESS, false);
            result.put(ERR_MSG, e.getMessage());
            return result;
        }
        result.put(SUCCESS, true);
        result.put("data", returnData);

        return result;
    }
}
