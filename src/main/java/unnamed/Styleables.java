/*
 * Exposes the Material library's MaterialCalendarItem styleable attribute array under a local
 * name.
 */
package unnamed;

public abstract class Styleables {
    public static final int[] calendarItem = com.google.android.material.R.styleable.MaterialCalendarItem;
}
