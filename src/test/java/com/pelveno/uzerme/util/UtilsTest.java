/*
 * Unit checks for two Utils helpers: choosing a file icon from a file name's last suffix, and
 * formatting a notification time relative to now.
 */
package com.pelveno.uzerme.util;

import android.content.Context;

import com.pelveno.uzerme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void fileIconFollowsTheLastSuffixExactly() {
        assertEquals(R.drawable.icon_doc, Utils.getFileIconResIdFromFileName("Quarterly report.docx"));
        assertEquals(R.drawable.icon_pic, Utils.getFileIconResIdFromFileName("photo.jpeg"));
        // Only the last suffix counts, so a tar.zip name gets the zip icon.
        assertEquals(R.drawable.icon_zip, Utils.getFileIconResIdFromFileName("backup.tar.zip"));
        // Suffix matching is case-sensitive: the upper-case PDF gets the unknown icon.
        assertEquals(R.drawable.icon_unknow, Utils.getFileIconResIdFromFileName("SCAN.PDF"));
        assertEquals(R.drawable.icon_unknow, Utils.getFileIconResIdFromFileName("README"));
        // A trailing dot leaves an empty suffix, which falls back to the unknown icon.
        assertEquals(R.drawable.icon_unknow, Utils.getFileIconResIdFromFileName("draft."));
    }

    @Test
    public void notificationTimeGoesByMinutesHoursDaysWeekThenDate() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        long min = 60 * 1000L;
        long day = 24 * 60 * min;
        assertEquals("Just now", Utils.notificationTimeUtil(context, now - 59 * 1000L));
        // A time a day in the future also reads as just now.
        assertEquals("Just now", Utils.notificationTimeUtil(context, now + day));
        assertEquals("5 min ago", Utils.notificationTimeUtil(context, now - 5 * min - 1000));
        // 119 minutes is truncated to whole hours, giving 1 h.
        assertEquals("1 h ago", Utils.notificationTimeUtil(context, now - 119 * min));
        // A minute short of seven days still counts in days, giving 6.
        assertEquals("6 days ago", Utils.notificationTimeUtil(context, now - 7 * day + min));
        assertEquals("A week ago", Utils.notificationTimeUtil(context, now - 13 * day));
        long old = now - 14 * day - min;
        // Beyond 14 days the plain date is shown, in yyyy-MM-dd with the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old)),
                Utils.notificationTimeUtil(context, old));
    }
}
