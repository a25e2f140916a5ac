/*
 * Looks up a business parameter by its number through the domain service and wraps the outcome in
 * a map. On success the map holds success=true and the value under "data". On an empty number or
 * any exception from the lookup it holds success=false and a message under "errorMsg".
 */
package kd.hrmp.hric.mservice;

import java.util.HashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hric.bussiness.common.ServiceFactory;
import kd.hrmp.hric.bussiness.domain.init.IInitBizParamsDomainService;
import kd.hrmp.hric.bussiness.service.factory.ThreadPoolFactory;

/**
 * <p>
 *      获取业务参数
 * </p>
 */
public class InitBizParamsServiceImpl implements IInitBizParamsService {

    private static final Log LOG = LogFactory.getLog(ThreadPoolFactory.class);

    private static final String SUCCESS = "success";

    private static final String ERR_MSG = "errorMsg";

    /**
     * Resolved once per instance through ServiceFactory and reused for every lookup.
     */
    private IInitBizParamsDomainService iInitBizParamsDomainService = ServiceFactory.getService(IInitBizParamsDomainService.class);

    @Override
    public Map<String, Object> getBizParamByNumber(String number) {
        Map<String, Object> result = new HashMap<>();
        // An empty number is rejected before the domain service is called.
        if (HRStringUtils.isEmpty(number)) {
            result.put(SUCCESS, false);
            result.put(ERR_MSG, "The input number cannot be empty");
            return result;
        }
        Object returnData;
        try {
            returnData = iInitBizParamsDomainService.getValueByNumber(number);
        } catch (Exception e) {
            LOG.error(e);
            result.put(SUCCESS, false);
            result.put(ERR_MSG, e.getMessage());
            return result;
        }
        result.put(SUCCESS, true);
        // A null value from the domain service is still reported with success=true.
        result.put("data", returnData);

        return result;
    }
}
