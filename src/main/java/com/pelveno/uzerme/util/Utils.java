/*
 * Static helpers for display text and icons: a fixed date-time format, a lookup from file
 * extension to drawable, and a relative-age label for notifications built from string resources.
 * It also holds two shared URL and client-id constants.
 */
package com.pelveno.uzerme.util;

import android.content.Context;
import android.content.res.Resources;

import com.pelveno.uzerme.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class Utils {


    public static final String SM_URL = "https://app.example/uz-sessionmgr";
    public static final String CLIENT_ID = "app.example";

    /**
     * 时间转换
     */
    public static String getDataTimeString(long time) {
        // SimpleDateFormat applies the device's default time zone and locale, and a tab character
        // separates the date from the hour and minute.
        Date date = new Date(time);
        return new SimpleDateFormat("yyyy/MM/dd\tHH:mm").format(date);
    }

    /**
     * 获取文件类型的图标ID
     *
     * @param filename 文件名称
     * @return 图标资源ID
     */
    public static int getFileIconResIdFromFileName(String filename) {
        int fileIconResId = R.drawable.icon_unknow;
        // The suffix is the text after the last dot, so report.tar.zip gives zip. A name with no
        // dot, or one ending in a dot, keeps the unknown icon.
        int index = filename.lastIndexOf('.');
        if (index != -1 && index < filename.length()) {
            String suffix = filename.substring(index + 1);
            // Matching is case-sensitive, so a name like A.PDF falls back to the unknown icon.
            if (suffix.equals("ai"))
                fileIconResId = R.drawable.icon_ai;
            else if (suffix.equals("doc") || suffix.equals("docx"))
                fileIconResId = R.drawable.icon_doc;
            else if (suffix.equals("dwg"))
                fileIconResId = R.drawable.icon_dwg;
            else if (suffix.equals("mpp"))
                fileIconResId = R.drawable.icon_mpp;
            else if (suffix.equals("pdf"))
                fileIconResId = R.drawable.icon_pdf;
            else if (suffix.equals("png") || suffix.equals("jpg") || suffix.equals("jpeg"))
                fileIconResId = R.drawable.icon_pic;
            else if (suffix.equals("ppt") || suffix.equals("pptx"))
                fileIconResId = R.drawable.icon_ppt;
            else if (suffix.equals("psd"))
                fileIconResId = R.drawable.icon_psd;
            else if (suffix.equals("txt"))
                fileIconResId = R.drawable.icon_txt;
            else if (suffix.equals("vsd"))
                fileIconResId = R.drawable.icon_vsd;
            else if (suffix.equals("xls") || suffix.equals("xlsx"))
                fileIconResId = R.drawable.icon_xls;
            else if (suffix.equals("xmind"))
                fileIconResId = R.drawable.icon_xmind;
            else if (suffix.equals("zip"))
                fileIconResId = R.drawable.icon_zip;
        }

        return fileIconResId;
    }

    public static String notificationTimeUtil(Context context, long timeStamp) {
        // The age is counted in whole seconds, truncated. A timestamp in the future gives a
        // negative value and lands in the under-a-minute case.
        long ts = System.currentTimeMillis() - timeStamp;
        int secondsFromNow = (int) (ts / 1000);
        Resources r = context.getResources();
        String time = null;
        // do-while(false) runs once and lets each break skip the remaining thresholds.
        do {
            if (secondsFromNow < 60) {
                time = r.getString(R.string.notification_time_less_than_1min);
                // within 1 min
                break;
            }

            // Each unit divides the one before it with truncation, so 7,500 seconds becomes 125
            // minutes and then 2 hours.
            int minsFromNow = secondsFromNow / 60;
            if (minsFromNow < 60) {
                time = String.format(r.getString(R.string.notification_time_mins), minsFromNow);
                // within 1 hour
                break;
            }

            int hoursFromNow = minsFromNow / 60;
            if (hoursFromNow < 24) {
                time = String.format(r.getString(R.string.notification_time_hours), hoursFromNow);
                break;
            }

            // Ages of 7 to 13 days all show the one-week label. From 14 days on, the label is the
            // timestamp's own date as year-month-day.
            int daysFromNow = hoursFromNow / 24;
            if (daysFromNow < 7) {
                time = String.format(r.getString(R.string.notification_time_days), daysFromNow);
                break;
            } else if (daysFromNow < 14) {
                time = r.getString(R.string.notification_time_1week);
                break;
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                time = sdf.format(new Date(timeStamp));
                break;
            }
        } while (false);
        return time;
    }
}
