// Stand-in for the HR base platform interface of this name.
package kd.hr.hbp.business.init;

import java.util.Map;

import kd.hr.hbp.common.mservice.HRMServiceResult;

public interface ITransferConfPostMicroService {
    HRMServiceResult postSync(String transferType, Map<Object, String> resultMap);
}
