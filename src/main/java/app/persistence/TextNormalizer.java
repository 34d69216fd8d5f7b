/*
 * Converts between Date and text with SimpleDateFormat under a fixed US locale, and strips accents
 * from search text. Every call builds its own formatter, so no formatter is shared between calls
 * or threads.
 */
package app.persistence;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the given patterns, and search text without Vietnamese accents.
 */
public class TextNormalizer {

    /**
     * Null when the text is null or does not parse with the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // Locale.US keeps month and day names in English whatever the device language is;
            // parse reads from the start of the text and stops where the pattern ends.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (Exception e) {
            // The catch also covers a null text or an invalid pattern, which throw instead of
            // failing to parse.
            return null;
        }
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * "Bò kho nước cốt dừa" gives "Bo kho nuoc cot dua", and đ/Đ give d/D. The case is kept.
     */
    public static String normalize(String text) {
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        // NFD splits a letter such as "ò" into "o" plus a combining mark, which the regex removes;
        // "đ" has no such split, so it is replaced on its own.
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replace('đ', 'd').replace('Đ', 'D');
    }
}
