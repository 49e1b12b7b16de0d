/*
 * A single stateless helper that adds up a width for each UTF-16 char of the string.
 */
package com.obsalia.utils;

public class StringUtils {

    /**
     * Counts a string the way a length limit on mixed text does: one for each ASCII character and
     * two for any other (Chinese) character. A null string counts as 0.
     */
    public static int getCharacterNum(String content) {
        if (content == null) {
            return 0;
        }
        int num = 0;
        for (int i = 0; i < content.length(); i++) {
            // For example, "ab中" gives 1+1+2 = 4; a character outside the Basic Multilingual Plane
            // is stored as two chars and so counts 4.
            num += content.charAt(i) < 0x80 ? 1 : 2;
        }
        return num;
    }
}
