// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.exception;

/** Checked failure of a database operation; wraps the SQLite or reflection error. */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
