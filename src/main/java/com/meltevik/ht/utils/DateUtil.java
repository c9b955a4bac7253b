/*
 * Converts between formatted dates and epoch milliseconds in the device locale, creating a new
 * SimpleDateFormat on each call.
 */
package com.meltevik.ht.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @描述：日期与毫秒数互转
 **/
public class DateUtil {

    /*
     * @描述：毫秒数文本按 pattern 格式化；不是数字时返回 ""
     */
    public static String longtStringToData(String pattern, String millis) {
        try {
            // Spaces around the number are trimmed: " 0 " with yyyy-MM-dd gives 1970-01-01 in a
            // UTC time zone.
            return new SimpleDateFormat(pattern, Locale.getDefault())
                    .format(new Date(Long.parseLong(millis.trim())));
        } catch (NullPointerException | NumberFormatException e) {
            return "";
        }
    }

    /*
     * @描述：按 pattern 解析日期文本为毫秒数；解析失败返回 0
     */
    public static long convertStringToLong(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            LogUtil.getInstance().printException(e);
            return 0;
        }
    }
}
