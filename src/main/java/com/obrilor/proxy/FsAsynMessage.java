/*
 * Pairs a message string with the callback that will receive it; processCallback hands the stored
 * string to that callback and returns its result.
 */
package com.obrilor.proxy;

public class FsAsynMessage {

	private String message;
	private FsCallBack callback;
    
	public FsAsynMessage(FsCallBack fun, String response) {
		message   = response;
		callback = fun;
	}
	
	public int processCallback() {
		return callback.asynCallBack(message);
	}
	
	public String getMessage() {
		return message;
	}
	
    public FsCallBack getCallBack() {
    	return callback;
    }
}
