/*
 * Default Excel formats and column widths, which ExcelOutputSettings uses as the defaults of its
 * matching parameters.
 */
package com.prilaro.apps.common.tools.fastmap.excel;

/**
 * Other Excel constants
 */
public interface ExcelConstants 
{
	public static final String DEFAULT_DATE_FORMAT = "d-mmm-yyyy";
	public static final String DEFAULT_DATETIME_FORMAT = "d-mmm-yyyy h:mm:ss";
	public static final String DEFAULT_CURRENCY_FORMAT = "#,##0.00";
	
	/**
	 * ExcelOutputSettings stores the width defaults as strings through Integer.toString.
	 */
	public static final int DEFAULT_MAX_COLUMN_WIDTH =  80;
	public static final int DEFAULT_MIN_COLUMN_WIDTH =  8;
	public static final int DEFAULT_EXTEND_COLUMN_WIDTH = 2;
}
