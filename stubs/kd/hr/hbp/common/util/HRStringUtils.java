// Stand-in for the HR base platform class of this name.
package kd.hr.hbp.common.util;

public class HRStringUtils {
    public static boolean isEmpty(String text) { return text == null || text.isEmpty(); }

    public static boolean equals(String one, String other) { return java.util.Objects.equals(one, other); }
}
