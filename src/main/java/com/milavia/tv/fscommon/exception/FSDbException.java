/*
 * Checked FSException subtype for database errors, built from a message alone, so its code stays
 * 0.
 */
package com.milavia.tv.fscommon.exception;

/**
 * 针对DB的公共异常
 */
public class FSDbException extends FSException {

    private static final long serialVersionUID = -4496821191713799658L;

    public FSDbException(String message) {
        super(message);
    }

}
