/*
 * Reports this package's revision tag and a fixed list of revision notes; main prints both.
 */
package com.fs.dev.sbai.service;

import com.fs.interfaces.VersionDefinitionInterface;

public class Version implements VersionDefinitionInterface {

	public static void main(String[] args) {
		Version v = new Version();
		System.out.println(v.fetchDefinition());
		System.out.println(v.fetchVersion());
	}
	
	@Override
	public String fetchVersion() {
		return Version.class + "=$Revision: FS-20180404-145500 $\n";
	}

	@Override
	public String fetchDefinition() {
		StringBuffer buffer;
		
		buffer = new StringBuffer();
		
		// The definition starts with the class name, followed by one newline-terminated line per
		// revision entry.
		buffer.append(Version.class + "\n");
		buffer.append("FS-20180402-144500 : Initial version definition.\n");
		buffer.append("FS-20180404-145500 : TheIniLookup class added.\n");
		return buffer.toString();
	}

}
