package com.prilaro.apps.common.tools.fastmap.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by their path, so a list of input files is read in the same order whatever order
 * the file system lists them in.
 */
public class FileComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return ((File) o1).getPath().compareTo(((File) o2).getPath());
	}
}
