// Replacement for the maker's URLGetter, which is not served here: a URLHandler that sends GET.
package com.fs.dev.util;

public class URLGetter extends URLHandler {

	public URLGetter() {
		super("GET");
	}

}
