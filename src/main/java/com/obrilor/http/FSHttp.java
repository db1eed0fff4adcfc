package com.obrilor.http;

public class FSHttp {

	private static FSHttpClient defaultClient = null;

	public static synchronized FSHttpClient defaultHttpClient() {
		if (defaultClient == null) {
			defaultClient = new FSHttpClient();
		}
		return defaultClient;
	}
}
