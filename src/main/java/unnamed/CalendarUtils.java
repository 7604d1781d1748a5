/*
 * Both helpers build their result in a fresh UTC calendar and only read the one passed in.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/** Calendars in UTC: a copy of the given one (a cleared one for null), or its day with the time cut off. */
public abstract class CalendarUtils {

    public static Calendar newCalendar(Calendar source) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (source == null) {
            // clear unsets every field, which leaves the epoch instant; normalize then overwrites
            // the date.
            utc.clear();
        } else {
            utc.setTimeInMillis(source.getTimeInMillis());
        }
        return utc;
    }

    public static Calendar normalize(Calendar calendar) {
        Calendar raw = newCalendar(calendar);
        Calendar day = newCalendar(null);
        // set with year, month and day leaves the time fields cleared at zero, so 17:40 on some
        // UTC day becomes 00:00 of that same day.
        day.set(raw.get(Calendar.YEAR), raw.get(Calendar.MONTH), raw.get(Calendar.DAY_OF_MONTH));
        return day;
    }
}
