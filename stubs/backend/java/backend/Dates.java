// Part of the backend stand-in (see Backend): the date formats the app sends and reads.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

final class Dates {

    private Dates() {
    }

    /** A date from "yyyy-MM-dd", "yyyy/MM/dd" or "yyyyMMdd", with any time part after it; null when it is none. */
    static LocalDate parse(String text) {
        if (text == null)
            return null;
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() < 8)
            return null;
        try {
            return LocalDate.parse(digits.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A month from "yyyyMM", "yyyy-MM" or "yyyy/MM"; null when it is none. */
    static YearMonth month(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        return digits.length() < 6 ? null : YearMonth.of(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)));
    }

    static long daysUntil(String date) {
        LocalDate d = parse(date);
        return d == null ? Long.MAX_VALUE : ChronoUnit.DAYS.between(LocalDate.now(), d);
    }

    /** Whether the date lies within from..to (both inclusive); a missing bound does not limit. */
    static boolean within(String date, String from, String to) {
        LocalDate d = parse(date), f = parse(from), t = parse(to);
        return d != null && (f == null || !d.isBefore(f)) && (t == null || !d.isAfter(t));
    }

    static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }
}
