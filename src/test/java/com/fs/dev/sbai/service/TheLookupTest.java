/*
 * Drives the REST lookup tool and ServiceHandler against RestServer, which serves JSON files from
 * a temporary folder under Basic credentials u and p. @BeforeAll writes the files, starts the
 * server and publishes its base URL and credentials as system properties; @AfterAll stops it and
 * clears them. Most tests run main through Output and keep only what follows the last "result > "
 * marker.
 */
package com.fs.dev.sbai.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import isbai.RestServer;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TheLookupTest {

	static final String THAILAND = "{\"name\":\"Thailand\"}";

	@TempDir
	static Path folder;
	static HttpServer server;
	static String location;

	// Unless a run's flags say otherwise, location and credentials come from these settings.
	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(folder.resolve("country"));
		Files.writeString(folder.resolve("country/list.json"), "{\"country\":[{\"countrycode\":\"TH\",\"countrytname\":\"Thai\",\"countryename\":\"Thailand\"},{\"countrycode\":\"JP\",\"countrytname\":\"Nippon\",\"countryename\":\"Japan\"}]}");
		Files.writeString(folder.resolve("country/TH.json"), THAILAND);
		Files.writeString(folder.resolve("currency.json"), "[{\"code\":\"THB\",\"name\":\"Baht\"}]");
		// Port 0 lets the server pick a free port, read back on the next line to build the base
		// URL.
		server = RestServer.start(0, folder.toFile(), "u", "p");
		location = "http://localhost:" + server.getAddress().getPort() + "/isbai/rest/";
		System.setProperty("SERVICE_URL_LOCATION", location);
		System.setProperty("SERVICE_BASIC_USER", "u");
		System.setProperty("SERVICE_BASIC_PASSWORD", "p");
	}

	@AfterAll
	static void stop() {
		server.stop(0);
		System.clearProperty("SERVICE_URL_LOCATION");
		System.clearProperty("SERVICE_BASIC_USER");
		System.clearProperty("SERVICE_BASIC_PASSWORD");
	}

	private static String result(String... args) {
		String output = Output.of(TheLookup::main, args);
		// 9 is the length of "result > "; lastIndexOf skips any earlier output and trim drops the
		// trailing newline.
		return output.substring(output.lastIndexOf("result > ") + 9).trim();
	}

	@Test
	void lookPrintsTheAnswerAndABlankAnswerAsEmptyObject() throws Exception {
		assertEquals(THAILAND, result("-opt", "look", "-url", "country/TH"));
		// Stores a one-space body as blank.json, so the next lookup gets a blank answer.
		new ServiceHandler("PUT", "blank").post(" ");
		assertEquals("{}", result("-opt", "look", "-url", "blank"));
	}

	@Test
	void mapsKeyFieldToValueFieldFromAnArrayOrTheCategory() {
		assertEquals("{\"THB\":\"Baht\"}", result("-url", "currency", "-keyf", "code", "-valf", "name"));
		// -cat picks the "country" array inside the object before pairing countrycode with
		// countryename.
		assertEquals("{\"TH\":\"Thailand\",\"JP\":\"Japan\"}", result("-url", "country/list", "-cat", "country", "-keyf", "countrycode", "-valf", "countryename"));
	}

	@Test
	void catGivesRowsOfTheDefaultOrGivenFieldsAndNullWithoutCategory() {
		assertEquals("{\"rows\":[{\"cell\":[\"TH\",\"Thai\",\"Thailand\"]},{\"cell\":[\"JP\",\"Nippon\",\"Japan\"]}]}", result("-opt", "cat", "-cat", "country", "-url", "country/list"));
		// A listed field the rows lack, here none, fills its cell with null.
		assertEquals("{\"rows\":[{\"cell\":[\"Thailand\",null]},{\"cell\":[\"Japan\",null]}]}", result("-opt", "cat", "-cat", "country", "-catf", "countryename,none", "-url", "country/list"));
		assertEquals("null", result("-opt", "cat", "-url", "country/list"));
	}

	@Test
	void placeHoldersAreFilledInOrderFromTheStart() {
		// Parameter names play no part: t=country and c=TH fill the two @ holders left to right,
		// giving country/TH.
		assertEquals(THAILAND, result("-opt", "look", "-holder", "@", "-url", "@/@", "-pr", "t=country", "-pr", "c=TH"));
	}

	@Test
	void placeHoldersTakeEncodedValuesAndStayEmptyPastTheParameters() {
		TheLookup look = new TheLookup();
		look.setUrl("##/#");
		look.addParameter("a", "x y");
		look.addParameter("b", "z");
		// Traced: "x y" is encoded to x%20y for the first #, z fills the second, and the # after
		// the slash has no parameter left, so it becomes empty.
		assertEquals("x%20yz/", look.getUrl());
	}

	@Test
	void flagsSetLocationAndCredentialsAndAnAbsoluteUrlKeepsItsHost() {
		assertEquals(THAILAND, result("-opt", "look", "-l", location + "country/", "-url", "TH"));
		// Port 1 is never contacted, because the absolute url carries the live server's host and
		// port.
		assertEquals(THAILAND, result("-opt", "look", "-l", "http://localhost:1/", "-url", location + "country/TH"));
		// The wrong password makes the server answer 401, and the HttpURLConnection message ends
		// up in the printed output instead of escaping main.
		assertTrue(Output.of(TheLookup::main, "-opt", "look", "-url", "country/TH", "-bu", "u", "-bp", "wrong").contains("HTTP response code: 401"));
	}

	@Test
	void noArgumentsPrintsTheUsage() {
		assertTrue(Output.of(TheLookup::main).startsWith("USAGE : " + TheLookup.class + "\n"));
	}

	@Test
	void serviceHandlerSendsEachMethodAndAnswersTheReply() throws Exception {
		assertEquals("{\"a\":1}", new ServiceHandler("PUT", "country/XX").post("{\"a\":1}"));
		assertEquals("{\"a\":2}", new ServiceHandler("POST", "country/XX").post("{\"a\":2}"));
		// GET sends x=1 as a query string, which the server ignores, answering the stored file.
		assertEquals("{\"a\":2}", new ServiceHandler("GET", "country/XX").post("x=1"));
		assertEquals("{\"a\":2}", new ServiceHandler("DELETE", "country/XX").post());
		// The DELETE above removed the file, so this GET gets 404, which HttpURLConnection raises
		// as FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> new ServiceHandler("GET", "country/XX").post());
	}

}
