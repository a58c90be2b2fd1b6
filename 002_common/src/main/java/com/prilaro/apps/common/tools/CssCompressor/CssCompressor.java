/*
 * Compresses a css file whose name ends in ".uncompressed.css" by running a fixed chain of regex
 * replacements that remove comments and needless whitespace, and inlines each @import url("...")
 * with the compressed content of the named file. main calls compressCss, which calls
 * replaceImports, which calls compressCss again for every import. One Stats object is passed down
 * this recursion and collects sizes, per-file percentages and colors. The result is written to a
 * path made by replacing the input suffix with ".css", and the statistics are printed.
 */
package com.prilaro.apps.common.tools.CssCompressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compresses a css file into a single css file. Files referenced through @import are compressed and
 * inlined in place of the import statement. Css comments, line breaks, tabs and redundant spaces are
 * stripped, and size and color statistics are reported.
 */
public class CssCompressor {

	public static final int PATTERN_OPTIONS = Pattern.DOTALL | Pattern.CASE_INSENSITIVE;
	/**
	 * Only the double-quoted url form with a trailing semicolon matches, and group 1 is the file
	 * name; it runs on already-compressed text, so spaces around ";" are gone by then.
	 */
	public static final Pattern CSS_IMPORT = Pattern.compile("@import\\s*?url\\(\\s*?\"(.*?)\"\\s*?\\);",
			PATTERN_OPTIONS);
	public static final Pattern CSS_COMMENT = Pattern.compile("/\\*(.*?)\\*/", PATTERN_OPTIONS);
	public static final Pattern RETURNS_TABS = Pattern.compile("[\\r\\n\\t]", PATTERN_OPTIONS);
	public static final Pattern MULTIPLE_SPACES = Pattern.compile("\\s+", PATTERN_OPTIONS);
	public static final Pattern CURLY_BRACES = Pattern.compile("\\s*(\\{|\\})\\s*", PATTERN_OPTIONS);
	public static final Pattern COLONS = Pattern.compile("(\\s+:\\s+)|(\\s+:)|(:\\s+)", PATTERN_OPTIONS);
	public static final Pattern SEMI_COLONS = Pattern.compile("\\s*(;|,)\\s*", PATTERN_OPTIONS);
	/**
	 * Group 1 is the text between the previous match and the next "{", so "a{color:#fff}b{x:y}"
	 * yields the selectors "a" and "b".
	 */
	public static final Pattern CSS_SELECTOR = Pattern.compile("(.*?)\\{.*?\\}", PATTERN_OPTIONS);
	/**
	 * The quantifier is greedy, so "#ffffff" is one six-digit match rather than a three-digit one.
	 */
	public static final Pattern COLOR = Pattern.compile("#([\\dabcdef]{3,6})", PATTERN_OPTIONS);

	/**
	 * Mutable accumulator shared by every compressCss call in one run; colors is a TreeMap so the
	 * report lists colors in sorted order.
	 */
	public static class Stats {
		public int originalSize = 0;
		public int finalSize = 0;
		/**
		 * Keyed by the path string exactly as passed to compressCss, so a file imported twice
		 * keeps only its last percentage.
		 */
		Map<String, Integer> imports = new HashMap<String, Integer>();

		/**
		 * Color to selectors map
		 */
		Map<String, List<String>> colors = new TreeMap<String, List<String>>();
	}

	private static final String INPUT_FILE_SUFFIX = ".uncompressed.css";

	public static void main(String[] args) {
		try {
			String uncompressedFileName = args[0];
			if (!uncompressedFileName.endsWith(INPUT_FILE_SUFFIX)) {
				System.out.println("Input filename must end with \"" + INPUT_FILE_SUFFIX + "\"");
				System.exit(-1);
			}
			File uncompressedFile = new File(uncompressedFileName);

			// Import paths that do not exist as given are retried against this directory, at every
			// nesting level.
			String workingDirectory = uncompressedFile.getAbsoluteFile().getParent() + "/";
			String compressedFileName = uncompressedFile.getAbsolutePath().replaceAll(INPUT_FILE_SUFFIX, ".css");

			Stats stats = new Stats();
			String mainInputCss = compressCss(uncompressedFileName, workingDirectory, stats);
			// Measured on the fully inlined output, while originalSize sums the raw size of every
			// file read, so the overall figure covers the whole import tree.
			stats.finalSize = mainInputCss.getBytes("UTF-8").length;

			File compressedFile = new File(compressedFileName);

			FileOutputStream fos = new FileOutputStream(compressedFile.getAbsolutePath());
			fos.write(mainInputCss.getBytes("UTF-8"));
			fos.close();

			for (Map.Entry<String, Integer> entry : stats.imports.entrySet()) {
				if (!entry.getKey().equals(uncompressedFileName))
					System.out.println("Compressed " + entry.getKey() + " by " + entry.getValue() + "%");
			}
			System.out.println("INPUT FILE SIZE:  " + stats.originalSize + " bytes");
			System.out.println("COMPRESSED FILE SIZE:  " + stats.finalSize + " bytes");
			System.out.println("OVERALL COMPRESSION:  "
					+ (stats.originalSize == 0 ? 0 : ((stats.originalSize - stats.finalSize) * 100) / stats.originalSize) + "%");

			System.out.println("UNIQUE COLORS:  " + stats.colors.size());
			for (Map.Entry<String, List<String>> nextColor : stats.colors.entrySet()) {
				System.out.println("\t" + nextColor.getKey() + "\t[" + nextColor.getValue().size() + " instances]");
				for (String selector : nextColor.getValue()) {
					System.out.println("\t\t" + selector);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}

	private static String compressCss(String filePath, String workingDirectory, Stats stats) throws Exception {
		String css = getFileAsString(filePath, workingDirectory);
		int originalSize = css.getBytes("UTF-8").length;
		stats.originalSize += originalSize;
		// Returning here also keeps the division at the end from seeing a zero size.
		if (originalSize == 0) {
			System.out.println("WARNING:  " + filePath + " is empty");
			return "";
		}

		// strip out comments
		String comments = CSS_COMMENT.matcher(css).replaceAll("");

		// remove carriage returns, line feeds and tabs
		String noCarriageOrTabs = RETURNS_TABS.matcher(comments).replaceAll("");

		// replace multiple spaces with a single space
		String multipleSpaces = MULTIPLE_SPACES.matcher(noCarriageOrTabs).replaceAll(" ");

		// strip spaces around { and }
		String curlyBraces = CURLY_BRACES.matcher(multipleSpaces).replaceAll("$1");

		// clean up spaces around colons
		String colon = COLONS.matcher(curlyBraces).replaceAll(":");

		// clean up spaces around semi-colons and commas
		String semiColons = SEMI_COLONS.matcher(colon).replaceAll("$1");

		// replace all imports with actual files
		String outputStr = replaceImports(semiColons, workingDirectory, stats);

		// examine all css selectors of this file; the imported files' own count their colors
		Matcher cssSelectorMatcher = CSS_SELECTOR.matcher(CSS_IMPORT.matcher(semiColons).replaceAll(""));
		// The scan runs on this file's text with imports removed, because each imported file
		// records its own colors in its own call.
		while (cssSelectorMatcher.find()) {
			String selector = cssSelectorMatcher.group();
			String selectorName = cssSelectorMatcher.group(1);
			Matcher colorMatcher = COLOR.matcher(selector);
			while (colorMatcher.find()) {
				// Upper-casing merges "#fff" and "#FFF", but "#fff" and "#ffffff" stay separate
				// entries.
				String color = colorMatcher.group().toUpperCase();
				List<String> list = stats.colors.get(color);
				if (list == null) {
					list = new ArrayList<String>();
					stats.colors.put(color, list);
				}
				list.add(selectorName);
			}
		}

		// for reporting
		int finalSize = outputStr.getBytes("UTF-8").length;
		// Integer percentage that can go negative: a 1000-byte file whose output grows to 1200
		// bytes after inlining records -20.
		stats.imports.put(filePath, new Integer((originalSize - finalSize) * 100 / originalSize));

		return outputStr;
	}

	/**
	 * Iterate through all imports and replace them inline with the actual content.
	 */
	private static String replaceImports(String css, String workingDirectory, Stats stats) throws Exception {
		StringBuffer buffer = new StringBuffer();

		Matcher matcher = CSS_IMPORT.matcher(css);
		while (matcher.find()) {
			String importFileName = matcher.group(1);

			String compressedImport = compressCss(importFileName, workingDirectory, stats);

			// Compressed css may contain "$" or "\", which appendReplacement would otherwise read
			// as group references.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(compressedImport));
		}

		// Copies the text after the last import, or the whole input when there are no imports.
		matcher.appendTail(buffer);

		return buffer.toString();
	}

	/**
	 * The name is tried as given first, then prefixed with the working directory; the bytes are
	 * decoded as UTF-8.
	 */
	private static String getFileAsString(String fileName, String workingDirectory) throws Exception {
		File file = new File(fileName);
		if (!file.exists()) {
			file = new File(workingDirectory + fileName);
			if (!file.exists()) {
				throw new Exception("CSS file does not exists:  " + file.getAbsolutePath());
			}
		}

		// A ".uncompressed.css" name also passes, since it ends with ".css".
		if (!file.getName().endsWith(".css")) {
			throw new Exception("CSS file must be a .css:  " + file.getAbsolutePath());
		}

		FileInputStream fis = new FileInputStream(file);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int bytesRead = -1;
		byte[] bytes = new byte[1024];
		while ((bytesRead = fis.read(bytes)) != -1) {
			baos.write(bytes, 0, bytesRead);
		}

		fis.close();

		return baos.toString("UTF-8");
	}

}
