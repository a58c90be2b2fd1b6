/*
 * Extra key names for Excel exports, on top of the general export keys. ExcelOutputSettings
 * registers a default for each one and reads the widths as ints and the lock and hide flags as
 * booleans.
 */
package com.prilaro.apps.common.tools.fastmap.excel;

import com.prilaro.apps.common.tools.fastmap.configuration.OutputParameters;

/**
 * Additional export parameters for Excel Exports
 */
public interface ExcelOutputParameters extends OutputParameters
{
    public static final String EXCEL_DATE_FORMAT_PARAM = "excelDateFormat";
    public static final String EXCEL_DATE_TIME_FORMAT_PARAM = "excelDateTimeFormat";
    public static final String EXCEL_CURRENCY_FORMAT_PARAM = "excelCurrencyFormat";
    /**
     * ExcelOutputSettings exposes this key as the lock definition sheet flag, with false as the
     * default.
     */
    public static final String EXCEL_LOCK_DEFINITION_PARAM = "lockDefinition";
    public static final String EXCEL_MAX_COLUMN_WIDTH_PARAM = "maxColumnWidth";
    public static final String EXCEL_MIN_COLUMN_WIDTH_PARAM = "minColumnWidth";
    public static final String EXCEL_EXTEND_COLUMN_WIDTH_PARAM = "extendColumnWidth";
    public static final String EXCEL_HIDE_SYS_NAMES_PARAM = "hideSystemNames";
}
