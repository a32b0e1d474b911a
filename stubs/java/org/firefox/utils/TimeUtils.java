// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// time formatting.
package org.firefox.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /** 毫秒时间按 pattern 格式化 */
    public static String getFormatMSTime(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }
}
