package com.prilaro.apps.common.tools.fastmap.csv;

import com.prilaro.apps.common.tools.fastmap.reader.FMSheet;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class use to manage CSV Files 
 */
public class CSVManager {
		
	/**
	 * Get a list of the MML sheets for the specified file to be added to a handler
	 * @param absoluteFilePath the input mapping definition file
	 * @return a list of the mapping sheets
	 * @throws Exception if there is a problem getting the sheets
	 */
	public static List<FMSheet> getFMSheets(String absoluteFilePath) throws Exception
	{
		List<FMSheet> fmCSVSheetList = new ArrayList<FMSheet>();
		File file = new File(absoluteFilePath);
		FileInputStream fis = new FileInputStream(file);
		// The sheet name is the file name without its extension, so the name must contain a '.'. A
		// "temp_" name keeps only the text between the first and last underscore:
		// "temp_Risks_123.csv" gives "Risks".
		String sheetName = file.getName().substring(0,file.getName().lastIndexOf('.'));
		if (sheetName.startsWith("temp_") && sheetName.lastIndexOf("_") > sheetName.indexOf("_"))
		{
			sheetName = sheetName.substring(sheetName.indexOf("_") + 1,sheetName.lastIndexOf("_"));
		}
		FMCSVSheet fmCSVSheet = new FMCSVSheet(sheetName);
		// The stream is left open and belongs to the sheet, which reads rows from it on demand. No
		// delimiters are set here, so the sheet keeps "," and "\r\n".
		fmCSVSheet.setInputStream(fis);
		fmCSVSheetList.add(fmCSVSheet);
		
		return fmCSVSheetList;
	}

}
