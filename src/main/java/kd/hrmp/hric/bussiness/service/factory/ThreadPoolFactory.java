/*
 * Declares no members, so it offers only a default constructor.
 */
package kd.hrmp.hric.bussiness.service.factory;

public class ThreadPoolFactory {
}
