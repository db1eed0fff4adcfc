package com.obrilor.http;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class FSHttpParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public static FSHttpParams newParams() {
		return new FSHttpParams();
	}

	public FSHttpParams put(String key, String value) {
		params.put(key, value);
		return this;
	}

	/** k1=v1&k2=v2, URL编码 */
	public String encode() throws FSHttpException {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
		} catch (Exception e) {
			throw new FSHttpException(e.getMessage(), e);
		}
		return sb.toString();
	}
}
