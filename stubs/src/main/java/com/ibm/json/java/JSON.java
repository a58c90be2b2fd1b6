/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.json.java;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Parses JSON text into JSONObject (objects), JSONArray (arrays), String, Long (integral numbers),
 * Double (other numbers), Boolean and null, and writes such values back as JSON text.
 */
public class JSON {

	public static JSONArtifact parse(String str) throws IOException {
		if (str == null) {
			throw new IOException("No JSON text");
		}
		Parser parser = new Parser(str);
		parser.skipSpace();
		Object value = parser.readValue();
		parser.skipSpace();
		if (parser.pos < str.length()) {
			throw parser.error("Unexpected text after the JSON value");
		}
		if (!(value instanceof JSONArtifact)) {
			throw new IOException("JSON text is neither an object nor an array");
		}
		return (JSONArtifact) value;
	}

	static void write(StringBuilder sb, Object value) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof String) {
			writeString(sb, (String) value);
		} else if (value instanceof Boolean) {
			sb.append(value.toString());
		} else if (value instanceof Number) {
			Number n = (Number) value;
			if ((n instanceof Double && (((Double) n).isNaN() || ((Double) n).isInfinite()))
					|| (n instanceof Float && (((Float) n).isNaN() || ((Float) n).isInfinite()))) {
				sb.append("null");
			} else {
				sb.append(n.toString());
			}
		} else if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (!first) {
					sb.append(',');
				}
				first = false;
				writeString(sb, String.valueOf(entry.getKey()));
				sb.append(':');
				write(sb, entry.getValue());
			}
			sb.append('}');
		} else if (value instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object item : (Collection) value) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, item);
			}
			sb.append(']');
		} else if (value.getClass().isArray()) {
			sb.append('[');
			for (int i = 0, n = Array.getLength(value); i < n; i++) {
				if (i > 0) {
					sb.append(',');
				}
				write(sb, Array.get(value, i));
			}
			sb.append(']');
		} else {
			writeString(sb, value.toString());
		}
	}

	private static void writeString(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '/': sb.append("\\/"); break;
			case '\b': sb.append("\\b"); break;
			case '\f': sb.append("\\f"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029') {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	private static class Parser {
		private final String s;
		int pos;

		Parser(String s) {
			this.s = s;
		}

		IOException error(String message) {
			return new IOException(message + " at position " + pos);
		}

		void skipSpace() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
				pos++;
			}
		}

		Object readValue() throws IOException {
			if (pos >= s.length()) {
				throw error("Unexpected end of JSON text");
			}
			char c = s.charAt(pos);
			if (c == '{') {
				return readObject();
			} else if (c == '[') {
				return readArray();
			} else if (c == '"' || c == '\'') {
				return readString();
			} else if (s.startsWith("true", pos)) {
				pos += 4;
				return Boolean.TRUE;
			} else if (s.startsWith("false", pos)) {
				pos += 5;
				return Boolean.FALSE;
			} else if (s.startsWith("null", pos)) {
				pos += 4;
				return null;
			} else if (c == '-' || (c >= '0' && c <= '9')) {
				return readNumber();
			}
			throw error("Unexpected character '" + c + "'");
		}

		JSONObject readObject() throws IOException {
			JSONObject obj = new JSONObject();
			pos++;
			skipSpace();
			if (pos < s.length() && s.charAt(pos) == '}') {
				pos++;
				return obj;
			}
			while (true) {
				skipSpace();
				if (pos >= s.length() || (s.charAt(pos) != '"' && s.charAt(pos) != '\'')) {
					throw error("Expected a quoted key");
				}
				String key = readString();
				skipSpace();
				expect(':');
				skipSpace();
				obj.put(key, readValue());
				skipSpace();
				if (pos < s.length() && s.charAt(pos) == ',') {
					pos++;
					continue;
				}
				expect('}');
				return obj;
			}
		}

		JSONArray readArray() throws IOException {
			JSONArray ary = new JSONArray();
			pos++;
			skipSpace();
			if (pos < s.length() && s.charAt(pos) == ']') {
				pos++;
				return ary;
			}
			while (true) {
				skipSpace();
				ary.add(readValue());
				skipSpace();
				if (pos < s.length() && s.charAt(pos) == ',') {
					pos++;
					continue;
				}
				expect(']');
				return ary;
			}
		}

		void expect(char c) throws IOException {
			if (pos >= s.length() || s.charAt(pos) != c) {
				throw error("Expected '" + c + "'");
			}
			pos++;
		}

		String readString() throws IOException {
			char quote = s.charAt(pos++);
			StringBuilder sb = new StringBuilder();
			while (pos < s.length()) {
				char c = s.charAt(pos++);
				if (c == quote) {
					return sb.toString();
				}
				if (c != '\\') {
					sb.append(c);
					continue;
				}
				if (pos >= s.length()) {
					break;
				}
				char e = s.charAt(pos++);
				switch (e) {
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'n': sb.append('\n'); break;
				case 'r': sb.append('\r'); break;
				case 't': sb.append('\t'); break;
				case 'u':
					if (pos + 4 > s.length()) {
						throw error("Bad unicode escape");
					}
					try {
						sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
					} catch (NumberFormatException nfe) {
						throw error("Bad unicode escape");
					}
					pos += 4;
					break;
				default: sb.append(e);
				}
			}
			throw error("Unterminated string");
		}

		Object readNumber() throws IOException {
			int start = pos;
			boolean integral = true;
			if (s.charAt(pos) == '-') {
				pos++;
			}
			while (pos < s.length()) {
				char c = s.charAt(pos);
				if (c >= '0' && c <= '9') {
					pos++;
				} else if (c == '.' || c == 'e' || c == 'E' || c == '+' || c == '-') {
					integral = false;
					pos++;
				} else {
					break;
				}
			}
			String num = s.substring(start, pos);
			try {
				if (integral) {
					try {
						return Long.valueOf(num);
					} catch (NumberFormatException tooBig) {
						return Double.valueOf(num);
					}
				}
				return Double.valueOf(num);
			} catch (NumberFormatException nfe) {
				throw error("Bad number '" + num + "'");
			}
		}
	}
}
