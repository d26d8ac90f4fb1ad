/*
 * Helpers for HTTP requests: one builds a URL-encoded query string from a parameter map, one
 * checks whether a number lies within a tolerance of a center, and one reads the device id through
 * UTDevice with AppContext.context.
 */
package com.youku.httpcommunication;

import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import com.ut.device.UTDevice;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

	public static String buildQueryString(final Map<String, String> params, final String encode) {
		if (null == params || params.isEmpty()) {
			return "";
		}

		final StringBuilder query = new StringBuilder(64);

		try {
			for (final Map.Entry<String, String> entry : params.entrySet()) {
				// skip null key
				if (null != entry.getKey()) {
					// Only values get '+' rewritten to %20, so a space in a key stays '+'; a null
					// value becomes empty, e.g. {a: null} gives "a=".
					query.append(URLEncoder.encode(entry.getKey(), encode)).append("=")
							.append(URLEncoder.encode(StringUtils.nullToEmpty(entry.getValue()), encode).replace("+", "%20")).append("&");
				}
			}
			// Drops the trailing '&' left after the last pair, if any pair was written.
			if (query.length() > 0) {
				query.deleteCharAt(query.length() - 1);
			}
		} catch (UnsupportedEncodingException e) {
			ALog.e("Request", "format params failed", null, e);
		}

		return query.toString();
	}

	/**
	 * The bound is inclusive: value 9.5, center 10 and tolerance 0.5 give true.
	 */
	public static boolean isWithinTolerance(double value, double center, double tolerance) {
		return Math.abs(value - center) <= tolerance;
	}

	public static String getUtdid() {
		String utdid = "";
		try {
			utdid = UTDevice.getUtdid(AppContext.context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return utdid;
	}

}
