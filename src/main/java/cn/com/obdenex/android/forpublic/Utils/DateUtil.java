/*
 * Converts between Date, epoch milliseconds and formatted strings, builds relative "time ago"
 * labels, and checks whether a date is a working day or a time falls in a fixed daily window. The
 * conversions chain through each other: the long-to-date and long-to-string paths format and then
 * reparse, and string-to-long relies on the null that a failed parse returns. Each call builds its
 * own SimpleDateFormat, so no formatter is shared between threads.
 */
package cn.com.obdenex.android.forpublic.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {

    //按照参数format的格式，日期转字符串
    public static String dateToString(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    //把符合日期格式的字符串转换为日期类型
    public static Date stringToDate(String dateStr, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            // A parse failure is printed and yields null, which stringToLong turns into 0.
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    //把日期转为Long
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    //把Long按format格式转为日期
    public static Date longToDate(long dateLong, String format) {
        // Formatting then reparsing drops every field the pattern lacks; with "yyyy.MM.dd" the
        // result is local midnight of that day.
        return DateUtil.stringToDate(DateUtil.dateToString(new Date(dateLong), format), format);
    }
    //Long转换为str
    public static String longToString(long dateLong,String format){
        return dateToString(longToDate(dateLong,format),format);
    }
    //Long转换为时分秒
    public static String longToString(long timeStart){
        // Splits whole seconds into hours, minutes and seconds, each zero-padded to two digits;
        // hours do not wrap at 24. E.g. 3,725,000 ms is 3725 s, giving "01:02:05".
        long  time  = timeStart/1000;
        String s=""+(time/3600<10?"0":"")+time/3600+":";
        s+=""+(time%3600/60<10?"0":"")+time%3600/60+":";
        s+=""+(time%3600%60<10?"0":"")+time%3600%60;
        return s;
    }
    //str转换为Long
    public static long stringToLong(String strTime, String formatType)
             {
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date); // date类型转成long类型
        }
    }
    public static String convertTimeToFormat(long time) {
        final long cur = System.currentTimeMillis();
        long betweenSec = (cur - time) / 1000;
        // Anything within a minute either side of now, including slightly future times, counts as
        // just now.
        if(betweenSec<60 && betweenSec >= -60){
            return "刚刚";
        }
        if (betweenSec >= 60 && betweenSec < 3600) {
            return betweenSec / 60 + "分钟前";
        } else if (betweenSec >= 3600 && betweenSec < 24 * 3600) {
            return betweenSec / 3600 + "小时前";
        } else if (betweenSec >= 24 * 3600 && betweenSec <= 15*24 * 3600) {
            return betweenSec / (24*3600) + "天前";
        } else{
            return longToString(time,"yyyy.MM.dd");
        }
    }
    public static boolean isWorkdate(Date date) {
        /* 查询日期格式化 */
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        /* 特殊储备的调休上班日期 */
        List<String> dateslist = Arrays.asList("2017-04-01", "2017-05-27", "2017-09-30");
        /* 特殊储备的节假日日期 */
        List<String> workdays = Arrays.asList("2017-04-03", "2017-04-04", "2017-05-01", "2017-05-29", "2017-05-30", "2017-10-02", "2017-10-03", "2017-10-04" , "2017-10-05" , "2017-10-06");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The first list is checked before the weekday test, so its dates return true even on a
        // weekend; the second list only matters from Monday to Friday.
        if(dateslist.contains(dateFormat.format(date))){
            /* 在调休上班日期列表中 */
            return true;
        }
        /* 非周末时，不在节假日名单中即为工作日 */
        if(!(cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)){
            return !workdays.contains(dateFormat.format(date));
        } else {
            return false;
        }
    }
    //判断当前是否是工作时间
    public static boolean isWorkTime(Date now){
        DateFormat df = new SimpleDateFormat("HH:mm:ss");//设置日期格式

        String currentTime =df.format(now);
        Date currentdate = null;
        Date timeStart = null;
        Date timeEnd = null;
        try {
            // Reparsing the time-only string puts now and both bounds on the same base day, so
            // only the time of day is compared, inclusively: 9:00:00 and 22:00:00 both count as
            // working time.
            currentdate = df.parse(currentTime);
            timeStart = df.parse("9:00:00");
            timeEnd = df.parse("22:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startDiff = currentdate.getTime() - timeStart.getTime();
        long endDiff = currentdate.getTime() - timeEnd.getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        return startDiff >= 0 && endDiff <= 0;
    }
}
