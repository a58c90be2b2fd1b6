package com.prilaro.apps.common.tools.fastmap.excel;

import com.prilaro.apps.common.tools.fastmap.util.OPUtil;
import com.prilaro.sdk.common.NumberUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.model.HSSFFormulaParser;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.formula.ptg.OperandPtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.RefPtg;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel Utilities
 */
public class ExcelUtil 
{
	/**
	 * Utility Class. Don't allow initialization.
	 */
	private ExcelUtil(){}
	
	/**
	 * Get the Excel Column Name.
	 * 
	 * @param columnNumber	Number of column.
	 * 
	 * @return String	The Excel column name.
	 */
	public static String getExcelColumnName(int columnNumber)
	{
		// Column numbers are zero-based: 0 gives "A", 25 gives "Z", 26 gives "AA". A negative
		// number gives "".
		return getExcelColumnName(columnNumber, "");
	}
	
	/**
	 * Get the Excel Column Name.
	 * 
	 * @param colNumber	Number of column.
	 * @param suffix Column Name suffix.
	 * 
	 * @return String	The Excel column name.
	 */
	private static String getExcelColumnName(int colNumber, String suffix)
	{	
		// The recursion stops once the remaining number falls below zero.
		if(colNumber<0)
			 return suffix;
		
		// This is base 26 without a zero digit, which is why one is subtracted after dividing. For
		// 27: 27 % 26 = 1 gives "B", then (27 - 1) / 26 - 1 = 0 gives "A", so the result is "AB".
		int nextLetterInt = colNumber % 26;
		char nextLetter = getAlpha(nextLetterInt);
		suffix = nextLetter + suffix;
		colNumber = ((colNumber-nextLetterInt)/26) - 1;
		
		return getExcelColumnName(colNumber, suffix);
	}
	
	/**
	 * Get the alphabet character of the specified integer.
	 * 
	 * @param offset	The integer offset.
	 * 
	 * @return char	The character associated with the input integer.
	 * 
	 */
	private static char getAlpha(int offset) {
		// offset is expected to be in 0..25; the result is 'A' plus offset.
		char letter = 'A';
		int letterValue = (int)letter;
		
		letterValue += offset;
		
		letter = (char)letterValue;
		
		return letter;
	}

	/**
     * Utility method to parse a delimited list.
     * 
     * @param inputString	The input string to parse.
     * @param delim	The delimiter.
     * 
     * @return List	The list of values, or null for a blank input string.
     */
    public static List getExcelList(String inputString, String delim)
    {
        // Blank input returns null, not an empty list. A null delimiter becomes "".
        List li = (List) null;
        if (OPUtil.isBlank(inputString))
            return li;
        if (delim == null)
            delim = "";
        li = OPUtil.getList(inputString, delim, true);
        
        return li;
    }
    
	/***
	 * Get the row count of the excel workbook passed as an input argument.
	 * 
	 * @param absoluteFilePath	workbook
	 * 
	 * @return int	The row count.
	 * 
	 * @throws Exception
	 */    
    public static int getRowCount(String absoluteFilePath) throws Exception{
    	int ret = 0;
    	// The extension is the text from the last '.', so the path must contain one. It is
    	// compared ignoring case. Any extension other than .xls or .xlsx returns 0.
    	String fileExtension = absoluteFilePath.substring(absoluteFilePath.lastIndexOf('.'));
    	if (fileExtension.equalsIgnoreCase(".xls")) {
    		// .xls rows are counted with POI's HSSF event API, which reads the "Workbook" stream
    		// record by record instead of building a workbook.
    		POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(absoluteFilePath));
    		InputStream din = fs.createDocumentInputStream("Workbook");
    		HSSFRequest req = new HSSFRequest();
    		RowCounterHSSFListener listener = new RowCounterHSSFListener();
    		req.addListenerForAllRecords(listener);
    		HSSFEventFactory factory = new HSSFEventFactory();
    		factory.processEvents(req, din);
    		din.close();
    		ret = listener.getRowCount();
    
    	} else if (fileExtension.equalsIgnoreCase(".xlsx")) {
    		RowCounterXSSFHandler handler = new RowCounterXSSFHandler();
    		handler.process(absoluteFilePath);    	
    		ret = handler.getRowCount();
    	}
	    return ret;
    }
    
    /**
     * Get the excel workbook.
     * 
     * @param absoluteFilePath	The path to the workbook.
     * 
     * @return Workbook	The WorkBook object.
     * 
     * @throws Exception
     */
    public static Workbook getExcelWorkBook(String absoluteFilePath) throws Exception {
    	// Returns null for any extension other than .xls or .xlsx. The path must contain a '.'.
    	Workbook workbook = null;
    	String fileExtension = absoluteFilePath.substring(absoluteFilePath.lastIndexOf('.'));
    	if (fileExtension.equalsIgnoreCase(".xls")) {
    		POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(absoluteFilePath));
    		workbook = new HSSFWorkbook(fs);
    	} else if (fileExtension.equalsIgnoreCase(".xlsx")) {
    		workbook = new XSSFWorkbook(absoluteFilePath);
    	}
    	return workbook;
    }
    
    /**
     * Get the values of the cell. Default the data type to null
     * 
     * @param workSheet	The the excel worksheet object.
     * 
     * @param row	The row number.
     * @param column	The column number.
     * 
     * @return String	The value of the cell.
     */
    public static String getCell(Sheet workSheet, int row, int column) 
	{
    	return getCell(workSheet, row, column, null);
    }
    
	 /**
     * Get the values of the cell
     * @param workSheet
     * @param row
     * @param column
     * @param data the data type (date or decimal)
     * @return the trimmed value of the cell
	 */
    public static String getCell(Sheet workSheet, int row, int column, String data) {

    	// data chooses "date" or "decimal" handling. Any other value, null included, uses the
    	// default numeric formatting.
    	boolean isDate = "date".equals(data);
        String value = null;
        Row r = workSheet.getRow(row);
        if(r != null){

        	Cell c = r.getCell(Short.valueOf((short)column));
    	    if(c != null){
    	    	
    	    	if ("date".equals(data))
    	    	{
    	    		CellStyle style = c.getCellStyle();
    	    		
    	    		// A POI CellStyle is a workbook-level object, so this changes the format in
    	    		// place for every cell that uses the style.
    	    		style.setDataFormat((short)22);
    	    	}
                int type = c.getCellType();
                //If the cell is a formula then getting the evaluated cell
                if (type == Cell.CELL_TYPE_FORMULA ) {
                	// A formula cell is evaluated and handled by its result type. The formula
                	// itself stays in the cell.
                	type = workSheet.getWorkbook().getCreationHelper().createFormulaEvaluator().evaluateFormulaCell(c);
                }
                switch(type){
                    case Cell.CELL_TYPE_NUMERIC:
                        // Date output is used only when data is null or "date". With "decimal", a
                        // date-formatted cell comes out as a number.
                        if(DateUtil.isCellDateFormatted(c) && (data == null || isDate)){
                           SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
                           value = dateFormat.format(c.getDateCellValue());
                        }
                        else{
                        	Double numericValue = Double.valueOf(c.getNumericCellValue());                        	
                        	if ("decimal".equals(data))
                        	{
                        		// This uses Double.toString, so whole numbers keep ".0" (5 gives
                        		// "5.0") and large values can come out in exponent form (10000000
                        		// gives "1.0E7").
                        		value = numericValue.toString();	
                        	}
                        	else
                        	{
                        		value = NumberUtil.numberToString(c.getNumericCellValue());
                        	}
                        }
                        break;
                    case Cell.CELL_TYPE_STRING:
                    case Cell.CELL_TYPE_BLANK:
                    	// Line endings are made "\r\n". Existing "\r\n" is first reduced to "\n"
                    	// so that the second replace does not turn it into "\r\r\n".
                    	value = c.getRichStringCellValue().toString().replace("\r\n", "\n").replace("\n", "\r\n");
                    	
                        break;
                    case Cell.CELL_TYPE_BOOLEAN:
                        value = Boolean.toString(c.getBooleanCellValue());
                        break;
                    // An error cell leaves value null, so it returns "".
                    case Cell.CELL_TYPE_ERROR:
                    	break;
                }
            }
    	    
    	    
        }
        
        // A missing row or cell, an error cell, or an unhandled type all give "". Every result is
        // trimmed.
        if(value == null)
            value = "";

        return value.trim();
        
    }

	/**
	 * Copies the content from the 'fromCell' to the 'toCell' and corrects any formulas such that
	 * relative and absolute references are copied correctly.
	 * 
	 * @param fromCell	The original cell.
	 * @param toCell	Where to copy to.
	 */
	public static void copyCell(Cell fromCell, Cell toCell)
	{
		// The target gets the same style object, so a later style change on either cell affects
		// both.
		toCell.setCellStyle(fromCell.getCellStyle());
        toCell.setCellType(fromCell.getCellType());

		switch (fromCell.getCellType())
		{
			case Cell.CELL_TYPE_BOOLEAN:
				toCell.setCellValue(fromCell.getBooleanCellValue());
				break;
			case Cell.CELL_TYPE_NUMERIC:
				toCell.setCellValue(fromCell.getNumericCellValue());
				break;
			case Cell.CELL_TYPE_STRING:
				toCell.setCellValue(fromCell.getStringCellValue());
				break;
			case Cell.CELL_TYPE_BLANK:
				break;
			case Cell.CELL_TYPE_FORMULA:
				// Formula copying casts to HSSFWorkbook, so it supports only .xls workbooks.
				HSSFWorkbook workBook = (HSSFWorkbook) fromCell.getRow().getSheet().getWorkbook();
				
				// get PTG Tokens list for the formula cell
				Ptg[] ptgs = HSSFFormulaParser.parse(fromCell.getCellFormula(), workBook);
				
				// Shift cell references by the offset between the two cells
				List<Ptg> copiedPtgs = new ArrayList<Ptg>();
				for (Ptg ptg: ptgs)
				{
					Ptg copiedPtg = null;
					if (ptg instanceof RefPtg)
					{
						RefPtg refPtg = (RefPtg) ptg;                
						
						// The relative parts of each cell reference are shifted by the distance between the two cells.
						// Copying from B2 to D5 (two columns, three rows) turns A1 into C4.
						int colChange = toCell.getColumnIndex() - fromCell.getColumnIndex();
						int rowChange = toCell.getRowIndex() - fromCell.getRowIndex();
						
						copiedPtg = new RefPtg(refPtg.getRow() + (refPtg.isRowRelative() ? rowChange : 0),
						refPtg.getColumn() + (refPtg.isColRelative() ? colChange : 0),
						refPtg.isRowRelative(), refPtg.isColRelative());
					}
					else if (ptg instanceof OperandPtg)
					{
						// Other operands are copied so the new formula shares no token objects
						// with the source. Operator tokens are reused as they are.
						copiedPtg = ((OperandPtg) ptg).copy();
					}
					else
					{
						copiedPtg = ptg;
					}
					copiedPtgs.add(copiedPtg);
				}
				
				Ptg[] ptgArray = copiedPtgs.toArray(new Ptg[copiedPtgs.size()]);
				// The tokens are turned back into formula text because setCellFormula takes a
				// string.
				String formula = HSSFFormulaParser.toFormulaString(workBook, ptgArray);
				toCell.setCellFormula(formula);
				break;
				
			case Cell.CELL_TYPE_ERROR:
				toCell.setCellErrorValue(fromCell.getErrorCellValue());
				break;
		}
	}
	
	/**
     * Format a date cell property.
     * @param workSheet the work sheet
     * @param row the row where the date field will go.
     * @param column the column where the date field will go.
     */
	
    public static void formatDateCell(Sheet workSheet, int row, int column) 
	{
    	// If the row or cell is missing, nothing happens. Otherwise the shared style is changed in
    	// place, as in getCell.
    	Row r = workSheet.getRow(row);
        if(r != null)
        {
        	Cell c = r.getCell(Short.valueOf((short)column));
    	    if(c != null)
    	    {
        		CellStyle style = c.getCellStyle();
        		
        		style.setDataFormat((short)22);
            }
        }
    }
    
    /**
     * Checks if the property has been formatted for being a date
     * @param wksht The current worksheet
     * @param currRowIdx The row index of the cell to inspect
     * @param currColumnNum The column index of the cell to inspect
     * @param propertyType The property type code
     * @return True if the cell value is formatted correctly
     */
    public static boolean isCellFormatedCorrectly(Sheet wksht, int currRowIdx, int currColumnNum, int propertyType){
        // Any other property type passes. A missing row or cell, or a non-numeric cell, also
        // passes.
        boolean isOKFormat = true;
        //Only property types 3 and 11 are checked
        if(3 == propertyType || 11 == propertyType){
            //If a numeric cell is formatted as something other than General (0) or text (49) then flag an error
            Row r = wksht.getRow(currRowIdx);
            if(r != null)
            {
                Cell c = r.getCell(Short.valueOf((short)currColumnNum));
                if(c != null && c.getCellType() == Cell.CELL_TYPE_NUMERIC && c.getCellStyle() != null && c.getCellStyle().getDataFormat() != 0 && c.getCellStyle().getDataFormat() != 49)
                {
                    isOKFormat = false;
                }
            }
        }
        return isOKFormat;
    }

 
}
