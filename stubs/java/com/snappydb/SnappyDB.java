/*
 * Stand-in for SnappyDB's com.snappydb.SnappyDB: its builder of databases.
 */
package com.snappydb;

import android.content.Context;

public class SnappyDB {
    private static final String DEFAULT_DBNAME = "snappydb";

    /** The folder defaults to the app's files dir, the name to "snappydb". */
    public static class Builder {
        private final Context context;
        private String directory;
        private String name = DEFAULT_DBNAME;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder directory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public DB build() throws SnappydbException {
            String folder = directory != null ? directory
                    : context.getFilesDir().getAbsolutePath();
            return DBFactory.open(folder, name);
        }
    }
}
