package com.pelveno.lamda;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

final class Utils {
    private static final String LAMDA_CACHE ="lamda-cache";
    private static final int MIN_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_SIZE = 500 * 1024 * 1024;
    static final int DEFAULT_READ_TIMEOUT_MILLIS = 20 * 1000; // 20s
    static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 15 * 1000; // 15s
    static final int DEFAULT_WRITE_TIMEOUT_MILLIS = 20 * 1000; // 20s
    public static final String UA_TAG = "Android-XT-UZ-BOX";


    static File createDefaultCacheDir(Context context) {
        // Uses the application context, so any Context yields the same directory.
        File cache = new File(context.getApplicationContext().getCacheDir(), LAMDA_CACHE);

        // A failed mkdirs is ignored, so the returned File may not exist.
        if (!cache.exists()) {
            // noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }

    /** Calculate the size of the disk cache based on the total space of the given directory's file system. */
    static long calculateDiskCacheSize(File dir) {
        // Stays at 50 MB if StatFs rejects the path. For example, 32 GB total gives 3.2 GB, capped
        // to 500 MB, and 200 MB total gives 20 MB, raised to 50 MB.
        long size = MIN_DISK_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // The cast to long before multiplying keeps large volumes from overflowing int.
            // Despite the name, this is total space, not free space.
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // Target 10% of the total space.
            size = available / 10;
        } catch (IllegalArgumentException ignored) {
        }

        // Bound inside minimum and maximum.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

}
