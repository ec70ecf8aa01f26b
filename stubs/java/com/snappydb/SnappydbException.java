/*
 * Stand-in for SnappyDB's com.snappydb.SnappydbException: every failure of the store.
 */
package com.snappydb;

public class SnappydbException extends Exception {
    private static final long serialVersionUID = 1L;

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
