// Stand-in for com.alibaba.sdk.android.ams.common.util.StringUtil (Aliyun AMS common library, not served
// here): null-safe string tests.
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {

    private StringUtil() {
    }

    /** Null or of length 0. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Null, empty or whitespace only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
