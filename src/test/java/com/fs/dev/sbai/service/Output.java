/*
 * Captures everything a main prints by pointing System.out and System.err at one in-memory buffer.
 */
package com.fs.dev.sbai.service;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * Runs a program's main and answers what it printed, System.out and System.err together.
 */
final class Output {

	static String of(Consumer<String[]> main, String... args) {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Both streams share this autoflushing writer, so their output lands in the buffer
		// interleaved in printing order.
		PrintStream capture = new PrintStream(buffer, true, StandardCharsets.UTF_8);
		System.setOut(capture);
		System.setErr(capture);
		try {
			main.accept(args);
		}
		finally {
			// Restored in finally, so a main that throws still leaves later output going to the
			// real console.
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

}
