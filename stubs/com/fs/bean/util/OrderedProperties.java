// Replacement for the maker's OrderedProperties, which is not served here: a map that keeps insertion order.
package com.fs.bean.util;

import java.util.LinkedHashMap;

@SuppressWarnings("rawtypes")
public class OrderedProperties extends LinkedHashMap {

	private static final long serialVersionUID = 1L;

}
