/*
 * Small static helpers for the XLIFF tool: a blank-string test, a literal string splitter, a
 * file-name extractor that handles both separator styles, and a builder for a fixed comment node.
 * None of them keep state.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Comment;

public class XliffUtil {
	
	/**
	 * Null, empty and whitespace-only strings all give false; "  x " gives true because only the
	 * trimmed length is checked.
	 */
	public static boolean stringIsGood(String string) {
		if(string == null) {
			return false;
		} else if (string.trim().length() > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Split a string into substrings using a literal (non-regex) delimiter.
	 * @param toSplit the string that should be split up
	 * @param delimiterStr the delimiter that should be used to split the string
	 * @return a list of the strings that result from a split
	 */
	public static List<String> stringSplit(String toSplit, String delimiterStr) {
		List<String> pieces = new ArrayList<String>();
		if(toSplit != null) {
			if(delimiterStr == null) {
				pieces.add(toSplit);
			} else {
				// Each match adds the text between the end of the previous delimiter and this
				// match. For example, "a,,b" with "," gives "a", "", "b", and a trailing delimiter
				// adds a final empty piece. Null input gives an empty list.
				int delimiter = toSplit.indexOf(delimiterStr);
				int lastDelimiter = 0;
				if(delimiter >= 0) {
					while(delimiter >= 0) {
						pieces.add(toSplit.substring(lastDelimiter, delimiter));
						lastDelimiter = delimiter + delimiterStr.length();
						delimiter = toSplit.indexOf(delimiterStr, lastDelimiter);
					}
					// The text after the last delimiter is added even when it is empty.
					pieces.add(toSplit.substring(lastDelimiter, toSplit.length()));
				} else {
					pieces.add(toSplit);
				}
			}
		}
		
		return pieces;
	}
	
	public static String getFileNameFromPath(String path) {
		// The backslash is searched first, so a forward slash is only used when no backslash
		// exists. "dir/file.xml" gives "file.xml", and a path with neither separator is returned
		// whole.
		int pos = path.lastIndexOf("\\");
		if(pos >= 0) {
			return path.substring(pos+1);
		}
		pos = path.lastIndexOf("/");
		if(pos >= 0) {
			return path.substring(pos+1);
		} else {
			return path;
		}
	}
	
	public static Comment getCopyright(XMLDocument document) {
		// The banner is built with CRLF line breaks and wrapped in a comment node created by the
		// given document's DOM, so it belongs to that document. It is not inserted anywhere here.
		StringBuffer sb = new StringBuffer();
		sb.append("=============================================================================\r\n");
		sb.append("     Licensed Materials - Property of Example Company\r\n");
		sb.append("     \r\n");
		sb.append("     5725-D51, 5725-D52, 5725-D53, 5725-D54\r\n");
		sb.append("     \r\n");
		sb.append("      \ufffd Copyright Example Company  2011, 2012 \r\n");
		sb.append("     \r\n");
		sb.append("     US Government Users Restricted Rights- Use, duplication or\r\n");
		sb.append("     disclosure restricted by GSA ADP Schedule Contract with Example Company.\r\n");
		sb.append("     \r\n");
		sb.append("     Copyright (c)  2011, 2012 Sample Software Ltd. All rights reserved.\r\n");
		sb.append("     \r\n");
		sb.append("     Sample Software Ltd. Confidential Restricted material. This work\r\n");
		sb.append("     contains confidential trade secrets of Sample Software Ltd.. Use,\r\n");
		sb.append("     examination, copying, transfer and/or disclosure to others is\r\n");
		sb.append("     prohibited, except with the express written agreement of Sample Software Ltd..\r\n");
		sb.append("==============================================================================");
		return document.dom.createComment(sb.toString());
	}
}
