/*
 * Holds one instant as UTC milliseconds, taken either from the clock or from a "year month day"
 * text. The text's day may carry a fraction. decimalYears turns the stored instant into a
 * fractional year by measuring how far it lies into its calendar year in UTC.
 */
package teltara.aajkimausam.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A moment in universal time, either now or parsed from the form "2000 January 1.5" (the day may
 * carry a fraction: 1.5 is noon of the 1st).
 */
class StarDate {

    /**
     * Milliseconds since the Unix epoch in UTC; fixed at construction.
     */
    private final long millis;

    StarDate() {
        millis = System.currentTimeMillis();
    }

    StarDate(String date) {
        // Expects at least three whitespace-separated parts, year, month name and day; fewer throw
        // ArrayIndexOutOfBoundsException, and a non-numeric year or day throws
        // NumberFormatException.
        String[] parts = date.trim().split("\\s+");
        Calendar month = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ENGLISH);
        // getInstance starts at the current time, so clear is needed to make the result midnight
        // rather than keep today's time of day.
        month.clear();
        month.set(Integer.parseInt(parts[0]), monthIndex(parts[1]), 1);
        double day = Double.parseDouble(parts[2]);
        // For "2000 January 1.5": the month start is midnight on 1 January 2000 UTC, and (1.5 - 1)
        // × 86,400,000 adds 43,200,000 ms, giving noon. A day past the month's length simply runs
        // into the next month.
        millis = month.getTimeInMillis() + Math.round((day - 1) * 86400000.0);
    }

    private static int monthIndex(String name) {
        String[] months = {"january", "february", "march", "april", "may", "june", "july",
                "august", "september", "october", "november", "december"};
        for (int i = 0; i < months.length; i++) {
            // Accepts any prefix, compared in lowercase; the first month in calendar order that
            // matches wins, so "Sep" gives 8 and "Ju" gives 5, June.
            if (months[i].startsWith(name.toLowerCase(Locale.ENGLISH))) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown month: " + name);
    }

    /**
     * The year with the part of it already passed as a fraction, e.g. 2000.5 in early July 2000.
     */
    double decimalYears() {
        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.ENGLISH);
        cal.setTimeInMillis(millis);
        int year = cal.get(Calendar.YEAR);
        // Clearing again drops the time of day, so start is exactly midnight on 1 January of the
        // same UTC year.
        cal.clear();
        cal.set(year, Calendar.JANUARY, 1);
        long start = cal.getTimeInMillis();
        double length = (cal.isLeapYear(year) ? 366 : 365) * 86400000.0;
        // For noon on 1 January 2000: 43,200,000 ms elapsed over 366 × 86,400,000 gives about
        // 2000.00137.
        return year + (millis - start) / length;
    }
}
