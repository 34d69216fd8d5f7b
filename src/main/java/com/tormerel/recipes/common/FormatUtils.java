/*
 * Formats doubles as decimal strings that always use '.' as the separator, while other symbols
 * follow the default locale; the methods differ only in pattern.
 */
package com.tormerel.recipes.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatUtils {

    public static String formatTo2Decimal(double value) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());
        decimalFormatSymbols.setDecimalSeparator('.');

        // Up to two fraction digits with trailing zeros dropped: 3.14159 gives "3.14", 2.0 gives
        // "2".
        DecimalFormat decimalFormat = new DecimalFormat("0.##", decimalFormatSymbols);
        return decimalFormat.format(value);
    }

    public static String formatTo3Decimal(double value) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());
        decimalFormatSymbols.setDecimalSeparator('.');

        // Keeps at least one fraction digit: 2.0 gives "2.0", 1.23456 gives "1.235".
        DecimalFormat decimalFormat = new DecimalFormat("0.0##", decimalFormatSymbols);
        return decimalFormat.format(value);
    }

    public static String formatContermet(double value) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.getDefault());
        decimalFormatSymbols.setDecimalSeparator('.');

        // Unlike "0.##", the integer zero is optional, so 0.5 gives ".5".
        DecimalFormat decimalFormat = new DecimalFormat("#.##", decimalFormatSymbols);
        return decimalFormat.format(value);
    }
}
