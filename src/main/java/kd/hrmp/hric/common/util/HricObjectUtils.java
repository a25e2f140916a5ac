package kd.hrmp.hric.common.util;

import kd.bos.dataentity.utils.ObjectUtils;

/**
 * <p>对象工具</p>
 */
public class HricObjectUtils {

    public static boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }
}
