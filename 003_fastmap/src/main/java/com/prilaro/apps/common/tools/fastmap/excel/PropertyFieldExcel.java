/*
 * A property field that also keeps an Excel-style column name. The name is derived by ExcelUtil
 * each time setColumnNumber runs, and OPMessage reports it as the column index.
 */
package com.prilaro.apps.common.tools.fastmap.excel;

import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;

public class PropertyFieldExcel extends PropertyField {
	private String excelColumnName = null;
	public void setExcelColumnName(String excelColumnName) {
		this.excelColumnName = excelColumnName;
	}
	public String getExcelColumnName() {
		return excelColumnName;
	}
	@Override
	public void setColumnNumber(int i) {
		super.setColumnNumber(i);
		this.setExcelColumnName(ExcelUtil.getExcelColumnName(i));
	}
}
