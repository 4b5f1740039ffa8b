/*
 * Turns a duration in seconds into one of three texts: Chinese minute units, Chinese
 * hour-minute-second units, or a colon-separated clock. Each method splits the value into hours,
 * minutes and seconds, pads each part with unitFormat, and caps the result at a fixed 99-hour
 * text.
 */
package com.velmenex.velmenexQ.app.util;

/**
 * 时间帮助类
 */
public class TimeHelper {
    public static String secToSecond(int second) {
        String timeText = "";
        // Zero or negative input gives an empty string.
        if (second <= 0) {

            timeText = "";
        } else {
            // Under an hour only minutes are shown and leftover seconds are dropped. For example,
            // 125 gives 2 minutes, shown as "02分钟".
            int mintue = second / 60;
            if (mintue < 60) {
                timeText = unitFormat(mintue) + "分钟";
            } else {
                int hour = mintue / 60;
                // Past 99 hours, which starts at 360000 seconds, a fixed capped text is returned.
                if (hour > 99) {
                    timeText = "99时59分钟";
                } else {
                    // For example, 3725 seconds gives 62 minutes, which splits into 1 hour and 2
                    // minutes, shown as "01时02分钟".
                    mintue = mintue % 60;
                    timeText = unitFormat(hour) + "时" + unitFormat(mintue) + "分钟";
                }
            }
        }

        return timeText;
    }

    public static String secToTime(int second) {
        String timeText = "";
        if (second <= 0) {

            timeText = "";
        } else {
            int mintue = second / 60;
            if (mintue < 60) {
                timeText = unitFormat(mintue) + "分" + unitFormat(second % 60) + "秒";
            } else {
                int hour = mintue / 60;
                if (hour > 99) {
                    timeText = "99时59分59秒";
                } else {
                    mintue = mintue % 60;
                    // Leftover seconds. For example, 3725 - 3600 - 2*60 = 5, shown as "01时02分05秒".
                    int second3 = second - hour * 3600 - mintue * 60;

                    timeText = unitFormat(hour) + "时" + unitFormat(mintue) + "分" + unitFormat(second3) + "秒";
                }
            }
        }

        return timeText;
    }

    public static String secondsToString(int second) {
        String timeText = "";
        if (second <= 0) {

            // Unlike the other two methods, zero or negative input gives "00:00" rather than an
            // empty string.
            timeText = "00:00";
        } else {
            int mintue = second / 60;
            if (mintue < 60) {
                // For example, 125 seconds gives "02:05".
                timeText = unitFormat(mintue) + ":" + unitFormat(second % 60);
            } else {
                int hour = mintue / 60;
                if (hour > 99) {
                    timeText = "99:59:59";
                } else {
                    mintue = mintue % 60;
                    int second3 = second - hour * 3600 - mintue * 60;

                    timeText = unitFormat(hour) + ":" + unitFormat(mintue) + ":" + unitFormat(second3);
                }
            }
        }
        return timeText;
    }

    /**
     * Pads 0–9 to two digits. Values of 10 or more, and negative values, are returned unchanged.
     */
    private static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}
