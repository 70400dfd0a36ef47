// Replacement for the maker's URLPutter, which is not served here: a URLHandler that sends PUT.
package com.fs.dev.util;

public class URLPutter extends URLHandler {

	public URLPutter() {
		super("PUT");
	}

}
