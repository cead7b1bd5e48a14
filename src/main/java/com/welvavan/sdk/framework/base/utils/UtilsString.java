package com.welvavan.sdk.framework.base.utils;

public class UtilsString {
    /**
     * Two ASCII letters or digits in a row count as one word, any other character as one. A text
     * of more than limit words is cut to limit words and "..." added; null gives "".
     */
    public static String getLimitStringTwoDigitalAlphabetAsAWord(String text, int limit) {
        if (text == null) {
            return "";
        }
        int words = 0;
        int i = 0;
        while (i < text.length()) {
            if (words == limit) {
                return text.substring(0, i) + "...";
            }
            int step = isDigitalAlphabet(text, i) && isDigitalAlphabet(text, i + 1) ? 2 : 1;
            i += step;
            words++;
        }
        return text;
    }

    private static boolean isDigitalAlphabet(String text, int index) {
        if (index >= text.length()) {
            return false;
        }
        char c = text.charAt(index);
        return c < 128 && Character.isLetterOrDigit(c);
    }
}
