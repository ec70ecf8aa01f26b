/*
 * Stand-in for SnappyDB's com.snappydb.DBFactory: opens the database "dbName" in "folder"
 * (SnappyDB's native Android store can't load on this JVM; see DB).
 */
package com.snappydb;

import java.io.File;

public class DBFactory {
    /** Creates the database's folder folder/dbName when it is missing. */
    public static DB open(String folder, String dbName) throws SnappydbException {
        return new DB(new File(folder, dbName));
    }
}
