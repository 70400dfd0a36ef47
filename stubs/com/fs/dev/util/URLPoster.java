// Replacement for the maker's URLPoster, which is not served here: a URLHandler that sends POST.
package com.fs.dev.util;

public class URLPoster extends URLHandler {

	public URLPoster() {
		super("POST");
	}

}
