/*
 * Contract for fetching one business parameter by its number as a map.
 */
package kd.hrmp.hric.mservice;

import java.util.Map;

public interface IInitBizParamsService {

    Map<String, Object> getBizParamByNumber(String number);
}
