/*
 * Turns Unix timestamps and durations into display strings in the device's time zone. Most methods
 * take seconds and multiply by 1000, while getFormattedPubnubMeetingEventDate,
 * getFormattedActivityDate and formatChatMessageTime take milliseconds. The
 * "ao_settings_date_format" preference, read through PreferencePrefs, selects month-first order
 * when true and day-first otherwise. formatTimeDateString picks a format by how far back the date
 * lies, using the private isCurrentDay, isLessThanWeekAgo and isCurrentYear checks against the
 * current clock.
 */
package com.fenvonia.ao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeFormatter {

    /**
     * A day is 86,400,000 ms and a week is 604,800,000 ms; both fit within int range.
     */
    private static final int DAY = 1000 * 60 * 60 * 24;
    private static final int WEEK = DAY * 7;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    public static final int HALF_HOUR_IN_MILLIS = 1 * 60 * 1000 * 30;  // 30 min

    public static String getDateString(long date) {
        Calendar c = Calendar.getInstance();

        final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        formatter.setTimeZone(c.getTimeZone());
        // date is in seconds; multiplying by 1000 gives the millisecond value that Date expects.
        return formatter.format(new Date(date * 1000));
    }

    public static String getFullDateTimeString(long date) {

        String dateFormat = PreferencePrefs.getPreferenceSettingById("ao_settings_date_format")
                ? "MM.dd.yyyy" : "dd.MM.yyyy";

        Calendar c = Calendar.getInstance();

        final SimpleDateFormat formatter = new SimpleDateFormat(dateFormat + ", HH:mm:ss");
        formatter.setTimeZone(c.getTimeZone());
        return formatter.format(new Date(date * 1000));
    }

    public static String formatTimeDateString(final long date) {
        final Calendar c = Calendar.getInstance();
        final TimeZone currentTimeZone = c.getTimeZone();
        c.setTimeInMillis(date * 1000);

        boolean isMonthFirst = PreferencePrefs.getPreferenceSettingById("ao_settings_date_format");

        SimpleDateFormat formatter;

        final String monthAndDayFormat = isMonthFirst ? "MMM dd" : "dd MMM";

        // Checks run from the nearest date to the farthest. Example with today on day 100 of the
        // year: a date on day 100 shows "14:05", day 95 shows a weekday and time such as "Mon
        // 14:05", and day 40 shows "Feb 09" or "09 Feb" by preference. A date in an earlier year
        // also gets ", yyyy".
        if (isCurrentDay(c)) {
            formatter = new SimpleDateFormat("HH:mm");
        } else if (isLessThanWeekAgo(c)) {
            formatter = new SimpleDateFormat("EEE HH:mm");
        } else {
            if (isCurrentYear(c)) {
                formatter = new SimpleDateFormat(monthAndDayFormat);
            } else {
                formatter = new SimpleDateFormat(monthAndDayFormat + ", yyyy");
            }
        }

        formatter.setTimeZone(currentTimeZone);

        return formatter.format(c.getTime());
    }

    private static boolean isCurrentDay(final Calendar c) {
        final Calendar now = Calendar.getInstance();
        return c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isLessThanWeekAgo(final Calendar c) {
        final Calendar now = Calendar.getInstance();
        // Compares calendar days within one year, not elapsed hours. Today and the six days before
        // it count, while a future date in the same year does not. A date late in the previous
        // year falls through even if only a day has passed.
        return c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR) <= 6
                && c.get(Calendar.DAY_OF_YEAR) <= now.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isCurrentYear(final Calendar c) {
        final Calendar now = Calendar.getInstance();
        return c.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }

    public static String getFullDate12hFormatted(long date) {
        Calendar c = Calendar.getInstance();
        final TimeZone currentTimeZone = c.getTimeZone();

        String dateFormat = PreferencePrefs.getPreferenceSettingById("ao_settings_date_format")
                ? "MM/dd/yyyy" : "dd/MM/yyyy";

        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat + " HH:mm");
        formatter.setTimeZone(currentTimeZone);
        return formatter.format(new Date(date * 1000));
    }

    public static String getTodayDateFormatted() {

        Calendar c = Calendar.getInstance();
        final TimeZone currentTimeZone = c.getTimeZone();

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        formatter.setTimeZone(currentTimeZone);
        return formatter.format(new Date());
    }

    public static String formatDurationToString(long duration) {

        // duration is in seconds. Example: 3725 gives h = 1, then minutes from the remaining 125 s
        // = 2 and seconds = 5, so the result is "1:02:05"; 125 alone gives "02:05".
        long h = TimeUnit.SECONDS.toHours(duration);
        long m = TimeUnit.SECONDS.toMinutes(duration);
        String out;
        if (h > 0) {
            final long minutes = TimeUnit.SECONDS.toMinutes(duration - TimeUnit.HOURS.toSeconds(h));
            final long seconds = duration - TimeUnit.HOURS.toSeconds(h) - TimeUnit.MINUTES.toSeconds(minutes);
            out = String.format("%d:%02d:%02d", h, minutes, seconds);
        } else {
            final long seconds = duration - TimeUnit.MINUTES.toSeconds(m);
            out = String.format("%02d:%02d", m, seconds);
        }

        return out;
    }

    public static String getFormattedPubnubMeetingEventDate(final long milliseconds) {
        // The English locale keeps weekday names fixed regardless of the device language.
        final SimpleDateFormat formatter = new SimpleDateFormat("EEE dd/MM HH:mm", Locale.ENGLISH);
        formatter.setTimeZone(Calendar.getInstance().getTimeZone());
        return formatter.format(new Date(milliseconds));
    }

    public static String getFormattedActivityDate(final long milliseconds) {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy / HH:mm:ss", Locale.ENGLISH);

        final Calendar c = Calendar.getInstance();
        final TimeZone timeZone = c.getTimeZone();

        formatter.setTimeZone(timeZone);

        return formatter.format(new Date(milliseconds));
    }

    public static String formatChatMessageTime( final long messageDate ){
        // Uses the formatter's default time zone, which is the same zone the other methods take
        // from Calendar.getInstance().
        SimpleDateFormat formatter = new SimpleDateFormat( "HH:mm", Locale.getDefault() );
        Date date = new Date( messageDate );
        return formatter.format(date);
    }

    public static String formatMinuteDurationToHours(String duration) {
        // duration must be a decimal number of minutes, or Long.valueOf throws
        // NumberFormatException; the value is split into whole days, leftover hours and leftover
        // minutes.
        final long days = TimeUnit.MINUTES.toDays(Long.valueOf(duration));
        final long hours = TimeUnit.MINUTES.toHours(Long.valueOf(duration)) - TimeUnit.DAYS.toHours(days);
        final long minutes = Long.valueOf(duration) - TimeUnit.DAYS.toMinutes(days) - TimeUnit.HOURS.toMinutes(hours);

        String out;
        if (days > 0) {
            if (hours > 0) {
                if (minutes > 0) {
                    out = String.format("%d days %d hours %02d minutes.", days, hours, minutes);
                } else {
                    out = String.format("%d days %d hours.", days, hours);
                }
            } else if (minutes > 0) {
                out = String.format("%d days %02d minutes.", days, minutes);
            } else if (days == 1) {
                out = String.format("%d hours.", TimeUnit.MINUTES.toHours(Long.valueOf(duration)));
            } else {
                out = String.format("%d days.", days);
            }
        } else if (hours > 0) {
            if (minutes > 0) {
                out = String.format("%d hours %02d minutes.", hours, minutes);
            } else {
                out = String.format("%d hours.", hours);
            }
        } else {
            if (minutes > 0) {
                out = String.format("%02d minutes.", minutes);
            } else {
                // Reached for 0 and also for any negative input, since every part is then 0 or
                // below.
                out = "less than a minute.";
            }
        }

        return out;
    }
}
