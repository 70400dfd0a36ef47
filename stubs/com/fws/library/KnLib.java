// Replacement for the maker's KnLib, which is not served here: it reads the sections of a local ini
// file. The servlet connection, which fetches the file from the maker's server, is not rebuilt.
package com.fws.library;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

@SuppressWarnings({"rawtypes","unchecked"})
public class KnLib {

	private boolean servletConnect = true;

	/**
	 * user and site choose the copy of the file on the maker's server; a local read needs neither.
	 */
	public KnLib(String user, String site) {
	}

	public void setServletConnect(boolean servletConnect) {
		this.servletConnect = servletConnect;
	}

	/**
	 * The trimmed lines after the [section] header (name matched ignoring case) up to the next
	 * header, without blank and comment (";" or "#") lines. A null section gives every section.
	 */
	public Vector readSections(String filename, String section) throws Exception {
		if (servletConnect) {
			throw new IllegalStateException("no servlet connection here: setServletConnect(false) reads the local file");
		}
		Vector lines = new Vector();
		boolean inSection = false;
		for (String line : Files.readAllLines(Paths.get(filename), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.startsWith("[") && line.endsWith("]")) {
				inSection = section == null || section.equalsIgnoreCase(line.substring(1, line.length() - 1).trim());
			}
			else if (inSection && line.length() > 0 && !line.startsWith(";") && !line.startsWith("#")) {
				lines.add(line);
			}
		}
		return lines;
	}

}
