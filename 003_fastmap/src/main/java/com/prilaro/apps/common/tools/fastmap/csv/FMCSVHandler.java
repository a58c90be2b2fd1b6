package com.prilaro.apps.common.tools.fastmap.csv;

import com.prilaro.apps.common.tools.fastmap.configuration.InputSettings;
import com.prilaro.apps.common.tools.fastmap.reader.FMSheet;
import com.prilaro.apps.common.tools.fastmap.reader.IFMHandler;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles working with files to be imported
 */
public class FMCSVHandler implements IFMHandler
{	
	/**
     * Get a list of the MML sheets for the specified file to be added to a handler
     * @param absoluteFilePath the input mapping definition file
     * @param inputSettings the input settings and parameters for the transformation
     * @return a list of the mapping sheets
     * @throws Exception if there is a problem getting the sheets
     */
	@Override
	public List<FMSheet> getFMSheets(String absoluteFilePath, InputSettings inputSettings) throws Exception 
	{
		List<FMSheet> fmCSVSheetList = new ArrayList<FMSheet>();
		File file = new File(absoluteFilePath);
		// The naming is the same as in CSVManager: the extension is dropped, and a "temp_" name is
		// cut to the text between the first and last underscore.
		String sheetName = file.getName().substring(0,file.getName().lastIndexOf('.'));
		if (sheetName.startsWith("temp_") && sheetName.lastIndexOf("_") > sheetName.indexOf("_"))
		{
			sheetName = sheetName.substring(sheetName.indexOf("_") + 1,sheetName.lastIndexOf("_"));
		}
		FMCSVSheet fmCSVSheet = new FMCSVSheet(sheetName);
		
		// Only CSV settings carry delimiters. For any other InputSettings the sheet keeps its
		// defaults of "," and "\r\n".
		if (inputSettings instanceof CSVInputSettings)
		{
		    CSVInputSettings csvInputSettings = (CSVInputSettings)inputSettings;
		    
		    fmCSVSheet.setColumnDelimiter(csvInputSettings.getColumnDelimiter());
		    fmCSVSheet.setRowDelimiter(csvInputSettings.getRowDelimiter());
		}
		// The stream stays open; the returned sheet reads from it row by row.
		FileInputStream fis = new FileInputStream(file);
		fmCSVSheet.setInputStream(fis);
		fmCSVSheetList.add(fmCSVSheet);		
		return fmCSVSheetList;
		
	}

	@Override
	public int getRowCount(String filePath, InputSettings inputSets) throws Exception 
	{
		return 0;
	}
	
}
