/*
 * An Exception that carries an integer error code with an optional message and cause; each
 * constructor sets the code, which cannot change afterwards since its setter is private.
 */
package com.milavia.tv.vsmart.login;

public class UserException extends Exception {

	private static final long serialVersionUID = -352283685397327747L;

	private int code;

	public UserException(int code) {
		setCode(code);
	}

	public UserException(int code, String detailMessage) {
		super(detailMessage);
		setCode(code);
	}

	public UserException(int code, Throwable throwable) {
		super(throwable);
		setCode(code);
	}

	public UserException(int code, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		setCode(code);
	}

	private void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
