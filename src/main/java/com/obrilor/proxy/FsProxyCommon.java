/*
 * Holds the fixed JSON status replies used when a request cannot be answered, plus helpers for
 * query-string text. parseParam splits key=value pairs, and urlDecode extracts and percent-decodes
 * the resp value in place.
 */
package com.obrilor.proxy;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class FsProxyCommon {
	
	public final static String requestInvalid = "{\"status\": 2}";
	public final static String responseInvalid = "{\"status\": 3}";
	public final static String connectFail = "{\"status\": 1}";
	public final static String proxyUninitial = "{\"status\": 4}";
	
	private FsProxyCommon() {
	}
	
	/**
	 * A piece survives only if it splits into exactly two parts. "a=1&b&c=x=y&d=" yields only
	 * {a=1}, since split drops the trailing empty part of "d=". A repeated key keeps its last
	 * value.
	 */
	public static Map<String, String> parseParam(String params) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		String[] arrSplit=params.split("[&]");
		for(String strSplit:arrSplit){
			 String[] arrSplitEqual=strSplit.split("[=]");
		     if(arrSplitEqual.length == 2){
		         paramsMap.put(arrSplitEqual[0], arrSplitEqual[1]);
		     }
		} 
		return paramsMap;
	}
	
	/**
	 * Returns the text after "resp=" up to the next '&' or the end. It edits the caller's
	 * StringBuilder in place and returns responseInvalid if the key is missing or an escape is
	 * bad.
	 */
	public static String urlDecode(StringBuilder resp){
		int pos = resp.indexOf("resp=");
		if(pos == -1)
			return responseInvalid;
		int pos_end = resp.indexOf("&", pos);
		if(pos_end == -1) pos_end = resp.length();
		
		
		if((resp.indexOf("%",pos) != -1)|| (resp.indexOf("+",pos) != -1)){
			byte[] bytes = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = pos + 5; i < pos_end; ) {
				switch (resp.charAt(i)) {
				case '%':
					int begin = i;
					// A run of consecutive %XX escapes is gathered into one byte array and decoded
					// as UTF-8 together, so "%C3%A9" becomes the single character é. pos_end then
					// shrinks by the change in length (6 to 1, so 5).
					do{
						// Each escape needs two more characters before pos_end, so a trailing "%4"
						// makes the whole result invalid.
						if(i+2 < pos_end){
							int high = hexToInt(resp.charAt(i+1));
							if (high == -1)
								return responseInvalid;
							int low = hexToInt(resp.charAt(i + 2));
							if (low == -1)
								return responseInvalid;
							int result = ((high << 4) + low);
							out.write((byte)result);
						}else{
							return responseInvalid;
						}
						i+=3;
					}while(i < pos_end && resp.charAt(i) == '%');
					try {
						bytes = out.toByteArray();
						String temp = new String(bytes, "UTF-8");
						resp.replace(begin, i, temp);
						pos_end += temp.length() - (i - begin);
						i = begin + temp.length();
						out.reset();
					} catch (Exception e) {
						return responseInvalid;
					}
					continue;
				// The '+' is replaced by a space in place. The length does not change, so pos_end
				// needs no adjustment.
				case '+':
					resp.replace(i, i+1, " ");					
					break;
				default: 
					break;
				}
				i++;
			}
			return resp.substring(pos + 5, pos_end);
		}else{
			return resp.substring(pos + 5, pos_end);
		}
	}
	
	private static int hexToInt(char c) {
		if ('0' <= c && c <= '9') return c - '0';
		else if ('a' <= c && c <= 'f') return c - 'a' + 10;
		else if ('A' <= c && c <= 'F') return c - 'A' + 10;
		else return -1;
	}
}
