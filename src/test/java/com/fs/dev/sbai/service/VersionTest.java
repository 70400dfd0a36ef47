/*
 * Checks that Version's main prints its definition and then its version, and that the definition's
 * last line starts with the revision taken from the version string.
 */
package com.fs.dev.sbai.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionTest {

	@Test
	void mainPrintsTheDefinitionWhoseLastEntryCarriesTheRevision() {
		Version version = new Version();
		String definition = version.fetchDefinition();
		// Keeps only the token between "$Revision: " and the closing " $".
		String tag = version.fetchVersion().replaceAll("(?s).*\\$Revision: (\\S+) \\$.*", "$1");
		String[] entries = definition.split("\n");
		assertEquals(definition + "\n" + version.fetchVersion() + "\n", Output.of(Version::main));
		assertTrue(entries[entries.length - 1].startsWith(tag + " : "), definition);
	}

}
