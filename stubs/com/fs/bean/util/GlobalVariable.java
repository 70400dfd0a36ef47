// Replacement for the maker's GlobalVariable, which is not served here: the program's global settings,
// read from the Java system properties, then from the environment.
package com.fs.bean.util;

public class GlobalVariable {

	public static Object getVariable(String name) {
		String value = System.getProperty(name);
		return value != null ? value : System.getenv(name);
	}

}
