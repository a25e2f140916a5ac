package kd.hrmp.hric.bussiness.domain.init;

/**
 * <p>业务参数领域服务</p>
 */
public interface IInitBizParamsDomainService {

    Object getValueByNumber(String number);
}
