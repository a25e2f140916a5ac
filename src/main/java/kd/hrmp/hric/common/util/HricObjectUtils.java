/*
 * Adds no members; all it offers is inherited from ObjectUtils.
 */
package kd.hrmp.hric.common.util;

import kd.bos.dataentity.utils.ObjectUtils;

public class HricObjectUtils extends ObjectUtils {
}
