/*
 * Counts calendar days between a timestamp and now in the default time zone by comparing
 * day-of-year values, not elapsed milliseconds.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import java.util.Calendar;

public final class DateUtils {
    public static final DateUtils INSTANCE = new DateUtils();

    private DateUtils() {
    }

    public final int daysSince(long timeMillis) {
        if (timeMillis == 0) {
            // A zero timestamp returns a fixed large count instead of days since the epoch.
            return 10000;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        int todayYear = today.get(Calendar.YEAR);
        if (year != todayYear) {
            int days = 0;
            // Add the length of every full year between the two dates
            while (year < todayYear) {
                // Gregorian leap rule: 2024 gives 366, 1900 gives 365, 2000 gives 366.
                days += ((year % 4 != 0 || year % 100 == 0) && year % 400 != 0) ? 365 : 366;
                year++;
            }
            // Example: day 364 of 2023 to day 2 of 2024 gives 365 + 2 - 364 = 3; a later date in
            // the current year gives a negative result.
            return days + (todayDayOfYear - dayOfYear);
        }
        return todayDayOfYear - dayOfYear;
    }
}
