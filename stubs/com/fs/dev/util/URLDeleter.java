// Replacement for the maker's URLDeleter, which is not served here: a URLHandler that sends DELETE.
package com.fs.dev.util;

public class URLDeleter extends URLHandler {

	public URLDeleter() {
		super("DELETE");
	}

}
