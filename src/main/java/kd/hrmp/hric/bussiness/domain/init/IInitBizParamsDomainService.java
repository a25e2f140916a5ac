/*
 * Contract for reading a business parameter's value by its number.
 */
package kd.hrmp.hric.bussiness.domain.init;

public interface IInitBizParamsDomainService {

    Object getValueByNumber(String number);
}
