/*
 * Accepts directories, and any existing file whose name contains one of the given extension
 * strings after its first character, ignoring case unless told otherwise. With no extensions set,
 * every existing file passes. getFiles hands this filter to listFiles and recurses into each
 * subdirectory.
 */
package com.prilaro.apps.common.tools.fastmap.util;

import java.io.File;
import java.util.ArrayList;

public class FileFilter implements java.io.FileFilter {
	private String[] ext;
	
	public FileFilter() {
	}

	public FileFilter(String[] ext) {
		this.ext = ext;
	}

	public boolean accept(File pathname) {
		return accept(pathname,false);
	}
	public boolean accept(File pathname,boolean bCaseSensitive) {
		if (pathname.isDirectory()) {
			return true;
		}
		if (null == ext && pathname.exists()) {
			return true;
		}
		// No extensions and the file does not exist
		if (null == ext) {
			return false;
		}
		for (int i=0; i<ext.length; i++) {
			if ( null != pathname && pathname.exists()) {
				String name = pathname.getName();
				String pattern = ext[i];
				if ( !bCaseSensitive ) {
					pattern = pattern.toLowerCase();
					name = name.toLowerCase();
				}
				// The test is indexOf > 0, so a match at the start fails: .txt matches a.txt and
				// also a.txt.bak, but not a file named .txt.
				if ( name.indexOf(pattern) > 0 ) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns a raw list of File in which each directory's contents come before the directory
	 * itself. The directory is added only when addSubfolders is true, and a null or unlistable
	 * directory gives an empty list.
	 */
	public ArrayList getFiles(File directory, boolean addSubfolders) {
		ArrayList curr = new ArrayList();
		if ( null != directory ) {
			File[] files=directory.listFiles(this);
			if ( null != files ) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						curr.addAll(getFiles(files[i], addSubfolders));
						if ( addSubfolders ) {
							curr.add(files[i]);
						}
					} else {
						curr.add(files[i]);
					}
				}
			}
		}
		return curr;
	}
}
