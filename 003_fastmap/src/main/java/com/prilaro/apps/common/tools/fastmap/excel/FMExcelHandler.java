/*
 * Opens an Excel workbook from a file path and wraps each of its worksheets in an FMExcelSheet, in
 * workbook order, for row-by-row reading. Row counting goes through ExcelUtil with only the path,
 * without building sheets here.
 */
package com.prilaro.apps.common.tools.fastmap.excel;

import com.prilaro.apps.common.tools.fastmap.configuration.InputSettings;
import com.prilaro.apps.common.tools.fastmap.reader.FMSheet;
import com.prilaro.apps.common.tools.fastmap.reader.IFMHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * This class is used in loading FMExcelSheet objects
 */
public class FMExcelHandler implements IFMHandler{
	public FMExcelHandler() {}
	@Override
	public List<FMSheet> getFMSheets(String filePath, InputSettings inputSettings)throws Exception {
		Workbook workBook = ExcelUtil.getExcelWorkBook(filePath);
		List<FMSheet> sheets = new ArrayList<FMSheet>();
		// Builds one FMExcelSheet per sheet index, so a workbook with no sheets gives an empty
		// list.
		for (int i=0; i!=workBook.getNumberOfSheets(); ++i) {
			String sheetName = workBook.getSheetName(i);
			FMExcelSheet sheet = new FMExcelSheet(sheetName);
			// The worksheet must be set before the sheet is read, because hasNext and next use it
			// directly.
			sheet.setWorkSheet(workBook.getSheetAt(i));
			sheets.add(sheet);
		}
		return sheets;
	}
	@Override
	public int getRowCount(String filePath, InputSettings inputSettings)throws Exception {
		return ExcelUtil.getRowCount(filePath);
	}

}
