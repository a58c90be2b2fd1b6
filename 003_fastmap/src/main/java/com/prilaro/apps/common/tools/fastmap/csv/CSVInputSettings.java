package com.prilaro.apps.common.tools.fastmap.csv;

import com.prilaro.apps.common.tools.fastmap.configuration.InputSettings;

/**
 * CSV Input parameters. Used to specify the content type, row and column delimiters
 */
public class CSVInputSettings extends InputSettings implements CSVInputParameters
{
	/**
	 * The delimiter defaults are "\r\n" and ","; the content type default is an empty string. For these settings FMCSVHandler always copies both
	 * delimiters onto the sheet. That replaces FMCSVSheet's own "," and "\r\n", so whatever is
	 * stored here is what the sheet splits on.
	 */
	static
    {
        // Set default values
        defaultParamMap.put(ROW_DELIMITER_PARAM, "\r\n");
        defaultParamMap.put(COLUMN_DELIMITER_PARAM, ",");
        defaultParamMap.put(CONTENT_TYPE_PARAM, "");
    }

	/**
	 * Get the content type of the CSV file
	 * @return the content type of the CSV file
	 */
	public String getContentType() {return getParameter(CONTENT_TYPE_PARAM); }
	
	/**
	 * Set the content type for the selected CSV sheet
	 * @param contentType the content type
	 */
	public void setContentType(String contentType) { setParameter(CONTENT_TYPE_PARAM,contentType); }
	
	/**
	 * Get the column delimiter 
	 * @return the column delimiter
	 */
	public String getColumnDelimiter() { return getParameter(COLUMN_DELIMITER_PARAM); }
	
	/**
	 * Set the column delimiter value
	 * @param columnDelimiter the column delimiter to use for the CSV file
	 */
	public void setColumnDelimiter(String columnDelimiter) { setParameter(COLUMN_DELIMITER_PARAM, columnDelimiter); }
	
	/**
	 * Get the row delimiter 
	 * @return the row delimiter
	 */
	public String getRowDelimiter() { return getParameter(ROW_DELIMITER_PARAM); }
	
	/**
	 * Set the row delimiter value 
	 * @param rowDelimiter the row delimiter to use for the CSV file
	 */
	public void setRowDelmiter(String rowDelimiter) { setParameter(ROW_DELIMITER_PARAM,rowDelimiter); }
}
