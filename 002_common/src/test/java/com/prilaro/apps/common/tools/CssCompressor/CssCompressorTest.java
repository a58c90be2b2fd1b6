/*
 * Runs CssCompressor.main on css files written into a fresh temporary folder, then checks the
 * compressed file and the report the tool prints. The compressed file goes beside its input, under
 * the input's name with ".uncompressed" removed: site.uncompressed.css gives site.css. Runs that
 * should succeed happen in this JVM, with System.out swapped for a buffer so the report can be
 * read back. Runs that should fail are started in a child JVM, because the tool exits its JVM on
 * failure and would otherwise end the test run.
 */
package com.prilaro.apps.common.tools.CssCompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool run from its main on css files in a folder of their own.
 */
public class CssCompressorTest {
	/**
	 * Each test gets a new folder, removed afterwards, so the checks that site.css does not exist
	 * can't be misled by another test's output.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the css as UTF-8 into the folder root, replacing any file of that name, and returns
	 * the file so its length can feed the size checks.
	 */
	private File write(String name, String css) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), css.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void compressesTheFileAndInlinesItsImports() throws Exception {
		// The main file has a comment, two imports and one color written in two cases, so a single
		// run covers removing comments, inlining imports and grouping colors.
		File main = write("site.uncompressed.css", "/* Site { styles } */\n"
				+ "@import url(\"parts.css\");\n"
				+ "@import url(\"empty.css\");\n"
				+ "body { color: #fff; margin: 0 auto; }\n"
				+ "a:hover { color: #FFF; }\n");
		// The "$" and the two backslashes (the Java literal doubles each one) are characters with
		// meaning in a regex replacement string; the expected output shows they come through as
		// written.
		File parts = write("parts.css", ".icon:before { content: \"$1\\\\\"; }\n");
		// An empty import must be reported as empty and must add nothing to the output.
		write("empty.css", "");

		String text = compress(main);

		byte[] compressed = Files.readAllBytes(new File(folder.getRoot(), "site.css").toPath());
		// The imported rules take the place of the @import lines, ahead of the main file's rules.
		// Spaces around braces and colons go, while the space inside "0 auto" and the case of each
		// color stay.
		assertEquals(".icon:before{content:\"$1\\\\\";}body{color:#fff;margin:0 auto;}a:hover{color:#FFF;}",
				new String(compressed, StandardCharsets.UTF_8));
		assertTrue(text, text.contains("empty.css is empty"));
		// Sizes add up over the main file and its imports
		assertTrue(text, text.contains("INPUT FILE SIZE:  " + (main.length() + parts.length()) + " bytes"));
		assertTrue(text, text.contains("COMPRESSED FILE SIZE:  " + compressed.length + " bytes"));
		// #fff and #FFF are one color, used by two selectors
		assertTrue(text, text.contains("UNIQUE COLORS:  1\n\t#FFF\t[2 instances]\n\t\tbody\n\t\ta:hover\n"));
	}

	@Test
	public void leavesNoSpacesAndCountsAnImportsColorsOnce() throws Exception {
		// Spaces sit around colons, semicolons and commas and inside the url parentheses; the
		// expected output shows every one of them removed.
		File main = write("harbour.uncompressed.css", "@import url( \"dock.css\" );\n.quay {background : #003366 ;padding: 4px 8px ;}\n"
				+ "h1 , h2{ color :#0a0 }\n");
		// The #0A0 in dock.css and the #0a0 in the main file count as one color, so .pier and
		// h1,h2 both appear under it with 2 instances.
		write("dock.css", ".pier{border:1px solid #0A0}\n");
		String text = compress(main);
		assertEquals(".pier{border:1px solid #0A0}.quay{background:#003366;padding:4px 8px;}h1,h2{color:#0a0}",
				new String(Files.readAllBytes(new File(folder.getRoot(), "harbour.css").toPath()), StandardCharsets.UTF_8));
		assertTrue(text, text.contains("UNIQUE COLORS:  2\n\t#003366\t[1 instances]\n\t\t.quay\n\t#0A0\t[2 instances]\n\t\t.pier\n\t\th1,h2\n"));

		// a bare file name, run in its folder, names that folder for its imports
		write("harbour.uncompressed.css", "@import url(\"gone.css\");\n");
		// A null-free directory with a bare file name makes the child JVM resolve both the input
		// and its imports against the test folder.
		String failure = failedRun(folder.getRoot(), "harbour.uncompressed.css");
		// The expected path uses the canonical form of the folder, because that is the form the
		// failure message has to hold.
		assertTrue(failure, failure.contains(new File(folder.getRoot().getCanonicalFile(), "gone.css").getPath()));
	}

	@Test
	public void anEmptyMainFileGivesAnEmptyFileAndNoCompression() throws Exception {
		// A zero-byte main file still produces an output file and a report.
		String text = compress(write("berth.uncompressed.css", ""));
		// With zero input bytes the ratio is printed as 0% rather than the run failing.
		assertTrue(text, text.contains("berth.uncompressed.css is empty") && text.contains("OVERALL COMPRESSION:  0%"));
		assertEquals(0, new File(folder.getRoot(), "berth.css").length());
	}

	@Test
	public void badInputStopsWithAFailureStatus() throws Exception {
		// A name that does not end in the expected suffix is refused before anything is read.
		File wrongName = write("site.css.txt", "a{}");
		assertTrue(failedRun(wrongName).contains("must end with"));

		// A missing import stops the run before any output file is written.
		File main = write("site.uncompressed.css", "@import url(\"missing.css\");\na { color: red; }\n");
		assertTrue(failedRun(main).contains("does not exist"));
		assertFalse("no output for a missing import", new File(folder.getRoot(), "site.css").exists());

		write("notes.txt", "b{}");
		// This rewrites the same site.uncompressed.css that main points to, so the next run sees
		// an import of a .txt file.
		write("site.uncompressed.css", "@import url(\"notes.txt\");\n");
		assertTrue(failedRun(main).contains("must be a .css"));
		assertFalse("no output for an import that is not css", new File(folder.getRoot(), "site.css").exists());
	}

	/** Runs the tool on the file in this JVM and returns its report. */
	private String compress(File main) throws Exception {
		// The original stream is kept so the finally block can restore it even when main throws;
		// otherwise later output from the test run would be lost.
		PrintStream out = System.out;
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		// Autoflush is on and the encoding is UTF-8, matching how the buffer is decoded after the
		// run.
		System.setOut(new PrintStream(report, true, "UTF-8"));
		try {
			CssCompressor.main(new String[] { main.getPath() });
		} finally {
			System.setOut(out);
		}
		return report.toString("UTF-8");
	}

	/** The tool exits the JVM on failure, so these runs get one of their own. Returns what it printed. */
	private String failedRun(File input) throws Exception {
		// A null directory makes the child JVM run in this JVM's working directory.
		return failedRun(null, input.getPath());
	}

	private String failedRun(File dir, String input) throws Exception {
		// The log is reused by every failed run; redirecting output to a file truncates it, so
		// each call reads only its own run.
		File log = new File(folder.getRoot(), "run.log");
		// The child uses this JVM's java binary and class path, so it runs the same CssCompressor
		// class as the in-process runs.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), CssCompressor.class.getName(), input)
				.directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		// waitFor has no timeout, so this blocks until the child exits; any nonzero status passes.
		assertNotEquals(0, process.waitFor());
		// Standard error was merged into the log, so the returned text holds the failure message
		// whichever stream it was printed on.
		return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
	}
}
