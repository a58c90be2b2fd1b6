package com.prilaro.apps.common.tools.fastmap.excel;

import com.prilaro.apps.common.tools.fastmap.configuration.OutputSettings;

/**
 * Excel Output Settings
 */
public class ExcelOutputSettings extends OutputSettings implements ExcelOutputParameters
{
    /**
     * Writes into the same static default map that OutputSettings has already filled. Integer
     * defaults are kept as strings, for example "8" for the minimum width, and are read back
     * through getIntParameter.
     */
    static
    {
        // Set default values
        defaultParamMap.put(EXCEL_DATE_FORMAT_PARAM, ExcelConstants.DEFAULT_DATE_FORMAT);
        defaultParamMap.put(EXCEL_DATE_TIME_FORMAT_PARAM, ExcelConstants.DEFAULT_DATETIME_FORMAT);
        defaultParamMap.put(EXCEL_CURRENCY_FORMAT_PARAM, ExcelConstants.DEFAULT_CURRENCY_FORMAT);
        defaultParamMap.put(EXCEL_MIN_COLUMN_WIDTH_PARAM, Integer.toString(ExcelConstants.DEFAULT_MIN_COLUMN_WIDTH));
        defaultParamMap.put(EXCEL_EXTEND_COLUMN_WIDTH_PARAM, Integer.toString(ExcelConstants.DEFAULT_EXTEND_COLUMN_WIDTH));
        defaultParamMap.put(EXCEL_MAX_COLUMN_WIDTH_PARAM, Integer.toString(ExcelConstants.DEFAULT_MAX_COLUMN_WIDTH));
        defaultParamMap.put(EXCEL_LOCK_DEFINITION_PARAM, "false");
        defaultParamMap.put(EXCEL_HIDE_SYS_NAMES_PARAM, "false");
    }
    
    /**
     * Get the excel date format string
     * @return the date format string
     */
    public String getExcelDateFormat() { return this.getParameter(EXCEL_DATE_FORMAT_PARAM); }
    
    /**
     * Set the excel date format
     * @param excelDateFormat the excel date format string
     */
    public void setExcelDateFormat(String excelDateFormat) { this.setParameter(EXCEL_DATE_FORMAT_PARAM, excelDateFormat); }
    
    /**
     * Get the date time format string
     * @return the date time format string
     */
    public String getExcelDateTimeFormat() { return this.getParameter(EXCEL_DATE_TIME_FORMAT_PARAM); }
    
    /**
     * Set the date time format string
     * @param excelDateTimeFormat the date time format string
     */
    public void setExcelDateTimeFormat(String excelDateTimeFormat) { this.setParameter(EXCEL_DATE_TIME_FORMAT_PARAM, excelDateTimeFormat); }
    
    /**
     * Get the currency format string
     * @return the currency format string
     */
    public String getExcelCurrencyFormat() { return this.getParameter(EXCEL_CURRENCY_FORMAT_PARAM); }
    
    /**
     * Set the currency format string
     * @param excelCurrencyFormat the currency format string
     */
    public void setExcelCurrencyFormat(String excelCurrencyFormat) { this.setParameter(EXCEL_CURRENCY_FORMAT_PARAM, excelCurrencyFormat); }
    
    /**
     * Get the extend column width.
     * @return the extend column width
     */
    public int getExtendColumnWidth() { return this.getIntParameter(EXCEL_EXTEND_COLUMN_WIDTH_PARAM); }
    
    /**
     * Set the extend column width.
     * @param extendColumnWidth the extend column width
     */
    public void setExtendColumnWidth(int extendColumnWidth) { this.setIntParameter(EXCEL_EXTEND_COLUMN_WIDTH_PARAM, extendColumnWidth); }
    
    /**
     * Get the min column width
     * @return the column min width
     */
    public int getMinColumnWidth() { return this.getIntParameter(EXCEL_MIN_COLUMN_WIDTH_PARAM); }
    
    /**
     * Set the column min width
     * @param minColumnWidth the min column width
     */
    public void setMinColumnWidth(int minColumnWidth) { this.setIntParameter(EXCEL_MIN_COLUMN_WIDTH_PARAM, minColumnWidth); }
    
    /**
     * Get the column max width
     * @return the column max width
     */
    public int getMaxColumnWidth() { return this.getIntParameter(EXCEL_MAX_COLUMN_WIDTH_PARAM); }
    
    /**
     * Set the column max width
     * @param maxColumnWidth the column max width
     */
    public void setMaxColumnWidth(int maxColumnWidth) { this.setIntParameter(EXCEL_MAX_COLUMN_WIDTH_PARAM, maxColumnWidth); }
    
    /**
     * Get the lock definition sheet boolean flag
     * @return the lock definition sheet as a boolean value
     */
    public boolean getLockDefinitionSheet() { return this.getBooleanParameter(ExcelOutputParameters.EXCEL_LOCK_DEFINITION_PARAM); }
    
    /**
     * Set the lock definition flag
     * @param lockDefinition the lock definition value
     */
    public void setLockDefinitionSheet(boolean lockDefinition) { this.setBooleanParameter(ExcelOutputParameters.EXCEL_LOCK_DEFINITION_PARAM, lockDefinition); }

    /**
     * Should system names be hidden and only show the display names.
     * @return true for hiding the system names.
     */
    public boolean getHideSystemNames()
    {
        // Reads the flag stored under hideSystemNames, whose default is "false".
        return this.getBooleanParameter(EXCEL_HIDE_SYS_NAMES_PARAM);
    }
    
    /**
     * Set the hide system names flag to show/hide system names in the worksheet
     * @param hideSysNames the true if system names are hidden otherwise false.
     */
    public void setHideSystemNames(boolean hideSysNames)
    {
        this.setBooleanParameter(EXCEL_HIDE_SYS_NAMES_PARAM, hideSysNames);
    }
    
    /**
     * The new instance gets a copy of this instance's paramMap entries. The static default and
     * valid-value maps are shared by both objects, not copied.
     */
    @Override
    public ExcelOutputSettings clone()
    {
        ExcelOutputSettings clone = new ExcelOutputSettings();
        for(String setting : this.paramMap.keySet())
        {
            // Values are copied as the stored strings, through setParameter with no valid-value
            // array.
            clone.setParameter(setting, this.paramMap.get(setting));
        }
        return clone;
    }
}
