// Replacement for the maker's VersionDefinitionInterface, which is not served here: only what this project calls.
package com.fs.interfaces;

public interface VersionDefinitionInterface extends VersionInterface {

	public String fetchDefinition();

}
