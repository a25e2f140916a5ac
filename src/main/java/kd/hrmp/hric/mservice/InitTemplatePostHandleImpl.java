/*
 * Ignores transferType and resultMap and runs MidTableAutoGenerateExecTask's generate step.
 */
package kd.hrmp.hric.mservice;

import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.init.ITransferConfPostMicroService;
import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.hrmp.hric.bussiness.service.task.exec.MidTableAutoGenerateExecTask;

/**
 * <p>映射关系投放成功后处理操作</p>
 */
public class InitTemplatePostHandleImpl implements ITransferConfPostMicroService {
    private static final Log LOG = LogFactory.getLog(InitTemplatePostHandleImpl.class);

    @Override
    public HRMServiceResult postSync(String transferType, Map<Object, String> resultMap) {
        HRMServiceResult serviceResult = new HRMServiceResult();

        try {
            new MidTableAutoGenerateExecTask(true).generate();
        } catch (Exception exception) {
            serviceResult.setSuccess(false);
            serviceResult.setMessage(exception.getMessage());
            LOG.error("InitTemplatePostHandleImpl postSync error:" + exception.getMessage());
            return serviceResult;
        }
        return HRMServiceResult.success();
    }
}
