package com.obrilor.http;

public abstract class FSHttpHandler {

	public abstract void onSuccess(FSHttpRequest request, FSHttpResponse response);

	/** 服务器返回错误 */
	public abstract void onFailed(FSHttpRequest request, FSHttpResponse response);

	/** 请求异常 */
	public abstract void onError(FSHttpRequest request, String msg);

	public abstract void onRetry(FSHttpRequest request, String reason);
}
