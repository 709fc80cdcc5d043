package com.prinorex.util;

public class StringUtils {

    /**
     * True for null or an empty string; blanks are not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
