// Stand-in for the HR base platform class kd.hr.hbp.common.util.HRStringUtils.
package kd.hr.hbp.common.util;

import java.util.Objects;

public class HRStringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean equals(String one, String other) {
        return Objects.equals(one, other);
    }
}
