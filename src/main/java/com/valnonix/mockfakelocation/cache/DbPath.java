package com.valnonix.mockfakelocation.cache;

/**
 * This class includes a path to create a new database.
 */
public class DbPath {
    /**
     * Null until LocationDatabase receives a non-empty directory; then it ends with a separator.
     */
    public static String path = null;
}
