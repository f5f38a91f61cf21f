// Stand-in for TimeSelector's TextUtil: the null-or-empty string test the app uses everywhere.
package org.feezu.liuli.timeselector.Utils;

public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
