/*
 * Turns epoch milliseconds given as text into a "dd-MM-yyyy HH:mm" date in the device time zone,
 * and a count of seconds into "HH:mm:ss".
 */
package com.zenbetra.phpmap.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarUtils {
    /**
     * "HH" is the 24-hour clock, so 01:30 and 13:30 print apart.
     */
    public static String dateFormat = "dd-MM-yyyy HH:mm";
    /**
     * This formatter is built once from the initial dateFormat, so reassigning dateFormat later
     * does not change the output.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);

    public static String ConvertMilliSecondsToFormattedDate(String milliSeconds){

        Calendar calendar = Calendar.getInstance();
        // Text that is not a whole number throws NumberFormatException here.
        calendar.setTimeInMillis(Long.parseLong(milliSeconds));

        return simpleDateFormat.format(calendar.getTime());
    }
    public static String ConvertSecondToHHMMSSString(int videoDuration) {
        // UTC keeps the zone offset out of the result, so 75 gives "00:01:15".
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss"); // HH for 0-23
        df.setTimeZone(tz);
        return df.format(new Date(videoDuration*1000L));
    }
}
