package com.zenlador.ui.network.model.richtext;

import java.util.Locale;

/**
 * Short forms of counts for tab titles: below 10000 the number itself, above it in units of
 * ten thousand with one decimal ("12345" gives "1.2万").
 */
public final class NumberFormatUtils {

    private NumberFormatUtils() {
    }

    public static String formatCount(String count) {
        // Null or empty input gives "0".
        if (count == null || count.length() == 0) {
            return "0";
        }
        long n;
        try {
            n = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            // Text that is not a whole number comes back unchanged.
            return count;
        }
        // Negative numbers also stay as they are, e.g. "-5" gives "-5".
        if (n < 10000) {
            return String.valueOf(n);
        }
        // e.g. 10000 gives "1.0万" and 15550 gives "1.6万". Locale.US keeps the decimal point a dot.
        return String.format(Locale.US, "%.1f万", n / 10000.0);
    }
}
