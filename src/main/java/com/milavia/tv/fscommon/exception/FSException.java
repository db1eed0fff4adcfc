/*
 * Base checked exception that adds an integer code beside the usual message and cause.
 * Constructors that take a code store it through setCode, and the rest leave it at 0. setCode can
 * still change the code after construction.
 */
package com.milavia.tv.fscommon.exception;

/**
 * 基础异常类
 */
public class FSException extends Exception {

    private static final long serialVersionUID = 5817088488003755234L;
    private int mCode;

    public FSException() {
        super();
    }

    public FSException(String message) {
        super(message);
    }

    public FSException(String message, Throwable cause) {
        super(message, cause);
    }

    public FSException(Throwable cause) {
        super(cause);
    }

    public FSException(int code) {
        super();
        setCode(code);
    }

    public FSException(int code, String message) {
        super(message);
        setCode(code);
    }

    public FSException(int code, String message, Throwable cause) {
        super(message, cause);
        setCode(code);
    }

    public FSException(int code, Throwable cause) {
        super(cause);
        setCode(code);
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

}
