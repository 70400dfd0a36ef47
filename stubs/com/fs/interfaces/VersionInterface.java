// Replacement for the maker's VersionInterface, which is not served here: only what this project calls.
package com.fs.interfaces;

public interface VersionInterface {

	public String fetchVersion();

}
