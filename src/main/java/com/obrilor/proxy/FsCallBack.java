package com.obrilor.proxy;

/**
 * Callback of an asynchronous request: receives the decoded response json, or {"status": n} on failure.
 */
public interface FsCallBack {
	int asynCallBack(String response);
}
