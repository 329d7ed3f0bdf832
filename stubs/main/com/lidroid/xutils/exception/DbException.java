/*
 * Stand-in for the xUtils database exception: the checked exception DbUtils throws when SQLite
 * or the reflection over an entity fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    /**
     * xUtils's DbException also has message constructors.
     */
    public DbException(Throwable cause) {
        super(cause);
    }
}
