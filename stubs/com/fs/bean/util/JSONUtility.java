// Replacement for the maker's JSONUtility, which is not served here: only what this project calls.
package com.fs.bean.util;

import java.util.Map;

import org.json.simple.JSONValue;

public class JSONUtility {

	/**
	 * The map as one JSON object in the map's own order, wrapped as {rootName: object} when a
	 * rootName is given.
	 */
	@SuppressWarnings("rawtypes")
	public static String parseJSON(Map map, String rootName) {
		String json = JSONValue.toJSONString(map);
		return rootName == null ? json : "{" + JSONValue.toJSONString(rootName) + ":" + json + "}";
	}

}
