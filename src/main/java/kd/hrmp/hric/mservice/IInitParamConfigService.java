/*
 * Contract for fetching one configuration parameter by its key as a map.
 */
package kd.hrmp.hric.mservice;

import java.util.Map;

public interface IInitParamConfigService {

    Map<String, Object> getParamConfig(String paramKey);
}
