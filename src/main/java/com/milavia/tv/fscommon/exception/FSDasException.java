/*
 * Checked FSException subtype built from a message alone, so its code stays at the default 0.
 */
package com.milavia.tv.fscommon.exception;

public class FSDasException extends FSException {

    private static final long serialVersionUID = -3969605054121306126L;

    public FSDasException(String message) {
        super(message);
    }

}
