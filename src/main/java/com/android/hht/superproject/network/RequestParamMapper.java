package com.android.hht.superproject.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the map of String arrays that the requests are built from into name/value pairs, one
 * pair for each value; a null value is left out.
 */
public class RequestParamMapper {

	public static List<RequestParam> toRequestParams(Map params) {
		List<RequestParam> result = new ArrayList<RequestParam>();
		for (Map.Entry<String, String[]> entry : ((Map<String, String[]>) params).entrySet()) {
			String[] values = entry.getValue();
			for (String value : values) {
				if (value != null) {
					result.add(new RequestParam(entry.getKey(), value));
				}
			}
		}
		return result;
	}
}
