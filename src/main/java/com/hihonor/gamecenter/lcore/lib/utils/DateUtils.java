package com.hihonor.gamecenter.lcore.lib.utils;

import java.util.Calendar;

public final class DateUtils {
    public static final DateUtils INSTANCE = new DateUtils();

    private DateUtils() {
    }

    /**
     * Counts calendar days in the default time zone, not 24-hour spans. A zero timestamp returns
     * 10000.
     */
    public final int daysSince(long j) {
        if (j == 0) {
            return 10000;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(j);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(System.currentTimeMillis());
        int i = calendar.get(6);
        int i2 = calendar2.get(6);
        int i3 = calendar.get(1);
        int i4 = calendar2.get(1);
        if (i3 != i4) {
            int i5 = 0;
            // Add the length of every full year between the two dates
            while (i3 < i4) {
                i5 += ((i3 % 4 != 0 || i3 % 100 == 0) && i3 % 400 != 0) ? 365 : 366;
                i3++;
            }
            // Starting on day 364 of a 365-day year with today on day 2 gives 365 + (2 - 364) = 3.
            return i5 + (i2 - i);
        }
        return i2 - i;
    }
}
