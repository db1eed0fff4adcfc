package com.obrilor.http;

public class FSHttpException extends Exception {

	public FSHttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
