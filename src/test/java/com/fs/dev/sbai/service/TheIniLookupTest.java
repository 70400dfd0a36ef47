/*
 * Checks the ini lookup through its command line and through its library calls, against one small
 * file written once in a temporary folder.
 */
package com.fs.dev.sbai.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TheIniLookupTest {

	@TempDir
	static Path folder;
	static String file;

	@BeforeAll
	static void write() throws Exception {
		file = folder.resolve("test.ini").toString();
		// Holds a decoy [other] section, a [Main] section in other case with an indented ;
		// comment, a # comment, a blank line and lines lacking "=" or a name, then a trailing
		// [last] section.
		Files.writeString(Path.of(file), "[other]\nb=0\n[Main]\n ; note\nb=1\na=b=c\n\nnoequals\n=lead\n# b=9\nb=2\n[last]\nc=3\n");
	}

	// splits at the first "=", skips comments, lines without a name and other sections, keeps the
	// file's order, and a later duplicate replaces the earlier value
	@Test
	void commandLinePrintsTheSectionAsJsonInFileOrder() {
		assertEquals("result = {\"b\":\"2\",\"a\":\"b=c\"}\n", Output.of(TheIniLookup::main, "-file", file, "-section", "main", "-site"));
	}

	@Test
	void libraryFormsUseTheFileAndSectionSetOnTheObject() throws Exception {
		TheIniLookup look = new TheIniLookup("me", null);
		look.setIniFile(file);
		look.setSection("last");
		assertEquals(List.of("c=3"), look.read());
		assertEquals(Map.of("c", "3"), look.load());
		assertEquals("{\"c\":\"3\"}", look.lookup());
		// A section absent from the file answers an empty object rather than failing.
		assertEquals("{}", look.lookup(file, "missing"));
		// A missing file instead surfaces as NoSuchFileException.
		assertThrows(NoSuchFileException.class, () -> look.lookup(file + ".none", "last"));
	}

}
