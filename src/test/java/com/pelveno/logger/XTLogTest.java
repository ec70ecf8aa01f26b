package com.pelveno.logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** XTLog's file log, XT/Logs/XTlog.txt on external storage. */
@RunWith(RobolectricTestRunner.class)
public class XTLogTest {

    @Test
    public void fileLogWritesLinesDropsThemWhilePausedAndResumesEmpty() throws Exception {
        File file = logFile();
        assertTrue(file.getPath(), file.getPath().endsWith("/XT/Logs/XTlog.txt"));

        XTLog.f("Before", "an earlier line");
        XTLog.resumeLogging();
        assertTrue(file.exists());
        assertEquals(0, file.length());

        XTLog.f("XTLogTest", "first, line");
        assertTrue(Pattern.compile("(?m)^\\d{4}-\\d\\d-\\d\\d-\\d\\d:\\d\\d:\\d\\d XTLogTest,first, line$")
                .matcher(read(file)).find());

        XTLog.pauseLogging();
        String paused = read(file);
        XTLog.f("XTLogTest", "dropped");
        assertEquals(paused, read(file));

        XTLog.resumeLogging();
        assertEquals(0, file.length());
        XTLog.f("XTLogTest", "after resume");
        String resumed = read(file);
        assertTrue(resumed, resumed.endsWith(" XTLogTest,after resume\n"));
        assertFalse(resumed.contains("first, line"));
    }

    /**
     * The log file. XTLog fixes it under the external storage directory when its class is first
     * used, and Robolectric gives each test another such directory: an earlier test in this JVM
     * may have used XTLog first, so the file is taken from XTLog.
     */
    private static File logFile() throws Exception {
        Field field = XTLog.class.getDeclaredField("file");
        field.setAccessible(true);
        return (File) field.get(null);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
