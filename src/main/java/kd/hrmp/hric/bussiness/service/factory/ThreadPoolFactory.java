package kd.hrmp.hric.bussiness.service.factory;

/**
 * <p>线程池工厂，微服务以它为日志类别</p>
 */
public class ThreadPoolFactory {
}
