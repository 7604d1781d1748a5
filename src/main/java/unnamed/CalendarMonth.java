/*
 * Represents one calendar month, pinned to its first day, with its year, zero-based month, week
 * length, month length and start time computed once in the constructor. The title is formatted
 * lazily and cached. Equality and hashing use only year and month, while compareTo compares the
 * full calendars. Only year and month are written to a Parcel.
 */
package unnamed;

import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class CalendarMonth implements Comparable, Parcelable {
    public final int daysInWeek;
    public final int daysInMonth;
    public final Calendar calendar;
    public final int month;
    public final int year;
    public final long timeInMillis;
    /**
     * Null until getTitle first runs; it is not parcelled.
     */
    public String title;

    public CalendarMonth(Calendar calendar_) {
        // Field 5 is Calendar.DATE, so the caller's calendar is itself changed to the first of its
        // month before it is normalized.
        calendar_.set(5, 1);

        calendar = CalendarUtils.normalize(calendar_);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
        // This is the actual length of the month in the calendar's year, e.g. 29 for February of a
        // leap year and 28 otherwise.
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        timeInMillis = calendar.getTimeInMillis();
    }

    /**
     * month_ is zero-based as in Calendar.MONTH, so 0 means January.
     */
    public static CalendarMonth ofYearMonth(int year_, int month_){
        Calendar calendar = CalendarUtils.newCalendar(null);

        calendar.set(Calendar.YEAR, year_);
        calendar.set(Calendar.MONTH, month_);

        return new CalendarMonth(calendar);
    }

    public static CalendarMonth ofMillis(long timeInMillis){
        Calendar calendar = CalendarUtils.newCalendar(null);
        calendar.setTimeInMillis(timeInMillis);

        return new CalendarMonth(calendar);
    }

    public final String getTitle() {
        // Formatting happens once; later calls return the cached string even if the default locale
        // has changed since.
        if (title == null) {
            long millis = calendar.getTimeInMillis();
            Locale locale = Locale.getDefault();
            DateFormat format = DateFormat.getInstanceForSkeleton("", locale);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
            title = format.format(new Date(millis));
        }

        return title;
    }

    @Override
    public final int compareTo(Object val) {
        // This compares the full calendar state rather than only the year and month that equals
        // uses.
        return calendar.compareTo(((CalendarMonth) val).calendar);
    }

    /**
     * Counts whole months from this month to other, negative when other is earlier. For example,
     * November 2023 (month 10) to February 2024 (month 1) gives 1*12 + (1 - 10) = 3.
     */
    public final int monthsUntil(CalendarMonth other) {
        if (calendar instanceof GregorianCalendar) {
            return ((other.year - year) * 12) + (other.month - month);
        } else {
            // Calendars other than GregorianCalendar are passed to Checks2.fail.
            Checks2.fail("Only Gregorian calendars are supported.");
            return 0;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CalendarMonth)) {
            return false;
        } else {
            CalendarMonth month_ = (CalendarMonth) other;
            return month == month_.month && year == month_.year;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal months share a hash.
        return Arrays.hashCode(new Object[] {month, year});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only year and then month are written; the reader must take them back in this order.
        dest.writeInt(year);
        dest.writeInt(month);
    }

    public static final Parcelable.Creator<CalendarMonth> CREATOR = new ParcelCreator(14);
}
