// Stand-in for the Kingdee platform class of this name.
package kd.bos.logging;

public class LogFactory {
    public static Log getLog(Class<?> clazz) { return new Log(org.slf4j.LoggerFactory.getLogger(clazz)); }
}
