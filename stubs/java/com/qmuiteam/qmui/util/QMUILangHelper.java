package com.qmuiteam.qmui.util;

/** Stand-in for the QMUI library's QMUILangHelper (not served here): only the members this app calls. */
public class QMUILangHelper {

    /** Decimal digits of a positive number (100 gives 3); 0 for 0 and negatives. */
    public static int getNumberDigits(int number) {
        return number <= 0 ? 0 : String.valueOf(number).length();
    }

    public static boolean isNullOrEmpty(CharSequence string) {
        return string == null || string.length() == 0;
    }
}
