package com.obrilor.http;

public class FSHttpResponse {

	private final String msg;
	private final long timeUsed;
	private final String localFile;

	public FSHttpResponse(String msg, long timeUsed, String localFile) {
		this.msg = msg;
		this.timeUsed = timeUsed;
		this.localFile = localFile;
	}

	public String getMsg() {
		return msg;
	}

	/** 毫秒 */
	public long getTimeUsed() {
		return timeUsed;
	}

	public String getLocalFile() {
		return localFile;
	}
}
