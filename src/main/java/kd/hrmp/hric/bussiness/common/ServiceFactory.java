/*
 * Hands out one shared instance per domain-service interface, looked up by the interface's Class
 * key; every instance is created once when the class loads and is shared by all callers.
 */
package kd.hrmp.hric.bussiness.common;

import java.util.Map;

import kd.hrmp.hric.bussiness.domain.init.IInitBizParamsDomainService;
import kd.hrmp.hric.bussiness.domain.init.IInitTaskDomainService;
import kd.hrmp.hric.bussiness.domain.init.IMidTableDomainService;
import kd.hrmp.hric.bussiness.domain.init.impl.InitBizParamsDomainServiceImpl;
import kd.hrmp.hric.bussiness.domain.init.impl.InitTaskDomainServiceImpl;
import kd.hrmp.hric.bussiness.domain.init.impl.MidTableDomainServiceImpl;

public class ServiceFactory {

    /**
     * Map.of gives an immutable map, so every service must be registered here as an
     * interface-to-implementation pair.
     */
    private static final Map<Class<?>, Object> SERVICE_MAP = Map.of(
            IInitBizParamsDomainService.class, new InitBizParamsDomainServiceImpl(),
            IInitTaskDomainService.class, new InitTaskDomainServiceImpl(),
            IMidTableDomainService.class, new MidTableDomainServiceImpl());

    public static <T> T getService(Class<T> clazz) {
        // An interface with no entry yields null, because cast lets null pass through.
        return clazz.cast(SERVICE_MAP.get(clazz));
    }
}
