package utils;

import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    /** Whether the date lies before now. */
    public static boolean isDatePassed(Date date, Date now) {
        return date.before(now);
    }
}
