package com.prilaro.apps.common.tools.fastmap.reader;

import com.prilaro.apps.common.tools.fastmap.configuration.InputSettings;

import java.util.List;

/**
 * File Handlers that will handle the input files. File handlers will be
 * registered in admin console under
 * "/OpenPages/Applications/GRCM/FastMap/File Handlers".
 *
 */
public interface IFMHandler {

	/**
	 * Returns the input file sheets.
	 * @param inputFile name of input file
	 * @param inputSettings input settings object
	 * @return the input file sheets.
	 */
	public List<FMSheet> getFMSheets(String inputFile, InputSettings inputSettings) throws Exception;

	/**
	 * Returns the number of rows in the input file.
	 * @param inputFile name of input file
	 * @param inputSettings input settings object
	 * @return  the number of rows in the input file.
	 */
	public int getRowCount(String inputFile, InputSettings inputSettings) throws Exception;
}
