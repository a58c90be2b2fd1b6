/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class UrlUtil {
	private static final String ENCODING = "UTF-8";

	/**
	 * "name1=value1&name2=value2", names and values URL-encoded in UTF-8.
	 */
	public static String assembleQueryString(Map<String, String> parameters) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (Iterator<Map.Entry<String, String>> it = parameters.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(entry.getKey(), ENCODING));
			query.append('=');
			query.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), ENCODING));
		}
		return query.toString();
	}

	/**
	 * The decoded value of the named parameter in the query part of the URL, or null.
	 */
	public static String extractParameter(String url, String name) throws UnsupportedEncodingException {
		int start = url.indexOf('?');
		String query = start < 0 ? url : url.substring(start + 1);
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int equals = pairs[i].indexOf('=');
			String key = equals < 0 ? pairs[i] : pairs[i].substring(0, equals);
			if (URLDecoder.decode(key, ENCODING).equals(name)) {
				return equals < 0 ? "" : URLDecoder.decode(pairs[i].substring(equals + 1), ENCODING);
			}
		}
		return null;
	}
}
