package kd.hrmp.hric.mservice;

import java.util.Map;

/**
 * <p>参数配置微服务</p>
 */
public interface IInitParamConfigService {

    Map<String, Object> getParamConfig(String paramKey);
}
