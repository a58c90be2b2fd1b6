/*
 * Key names for CSV input. FMCSVHandler copies both delimiter values from CSVInputSettings onto
 * each sheet it creates.
 */
package com.prilaro.apps.common.tools.fastmap.csv;

import com.prilaro.apps.common.tools.fastmap.configuration.InputParameters;

/**
 * CSV Input Parameter settings.
 */
public interface CSVInputParameters extends InputParameters
{
	public static final String ROW_DELIMITER_PARAM = "rowDelimiter";
    /**
     * FMCSVSheet splits columns on only the first character of this value.
     */
    public static final String COLUMN_DELIMITER_PARAM = "columnDelimiter";
    public static final String CONTENT_TYPE_PARAM = "contentType";

}
