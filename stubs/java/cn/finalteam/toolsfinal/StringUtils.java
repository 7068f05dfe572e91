/*
 * Stand-in for toolsfinal (cn.finalteam.toolsfinal), which no registry serves: string checks.
 */
package cn.finalteam.toolsfinal;

public class StringUtils {
    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
