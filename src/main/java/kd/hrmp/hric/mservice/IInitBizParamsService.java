package kd.hrmp.hric.mservice;

import java.util.Map;

/**
 * <p>业务参数微服务</p>
 */
public interface IInitBizParamsService {

    Map<String, Object> getBizParamByNumber(String number);
}
