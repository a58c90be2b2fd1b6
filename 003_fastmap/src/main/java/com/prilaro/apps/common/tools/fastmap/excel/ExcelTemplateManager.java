/*
 * Builds and fills Apache POI workbooks that export repository objects to spreadsheets, and picks
 * the template file an export starts from. Each workbook carries a "Definition" sheet of
 * name/value rows that createTemplate writes. loadTemplateSettings reads that sheet back at the
 * start of each later step, so its values override the passed ExcelOutputSettings.
 * createObjectSheet gives each object sheet a system-name row, a translated label row and a first
 * data row whose cells serve as style templates. populateObjectSheet then finds columns by system
 * name and appends one row per resource. finalizeObjectSheet may delete the system-name row, so it
 * runs last.
 */
package com.prilaro.apps.common.tools.fastmap.excel;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.tools.fastmap.reader.FMSheet;
import com.prilaro.apps.common.tools.fastmap.util.FastMapConstants;
import com.prilaro.apps.common.tools.fastmap.util.OPUtil;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.UrlField;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.objectid.EnumTypeId;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.displaytype.RichText;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NEnumValString;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.computation.ComputationHandlerUtil;
import com.prilaro.sdk.repository.computation.ComputationOptions;
import com.prilaro.sdk.repository.computation.ComputedResults;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.SecurityService;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * This class provides methods to manage the styling for the
 * object sheets tied to the Excel template.
 *
 */
public class ExcelTemplateManager implements FastMapConstants
{
    public static final String TEMPLATE_FOLDER = "/Templates/FastMap";
    /**
     * retrieveTemplateResource splits template names on TEMPLATE_NAME_SEPARATOR. A first part
     * equal to DEFAULT_TEMPLATE, ignoring case, marks a fallback template, and a locale part equal
     * to ALL_LOCALES matches any session locale.
     */
    public static final String DEFAULT_TEMPLATE = "DefaultTemplate";
    public static final String ALL_LOCALES = "All";
    public static final String TEMPLATE_NAME_SEPARATOR = "-";
    /**
     * Name of the sheet that createObjectSheet clones for each new object sheet.
     * removeTemplateSheet deletes a sheet with the same text written as a literal, so the two must
     * change together.
     */
    public static final String TEMPLATE_SHEET = "template";
    
	
	/**
	 * Loads the workbook at filePath through ExcelUtil and wraps every sheet, in workbook order,
	 * in an FMExcelSheet named after it. A workbook without sheets gives an empty list.
	 */
	public static List<FMSheet> getFMSheets(String filePath)
	throws Exception
    {
	    Workbook workBook = ExcelUtil.getExcelWorkBook(filePath);
        List<FMSheet> sheets = new ArrayList<FMSheet>();
        
        for (int i = 0; i < workBook.getNumberOfSheets(); i++)
        {
            String sheetName = workBook.getSheetName(i);
            FMExcelSheet sheet = new FMExcelSheet(sheetName);
            sheet.setWorkSheet(workBook.getSheetAt(i));
            sheets.add(sheet);
        }
    
        return sheets;
    }
    
    /**
     * Gets the definition sheet of the workbook at the given path. 
     * 
     * @param filePath
     * @return A FMExcelSheet, or null if the sheet was not found.
     */
    public static FMSheet getDefinitionSheet(String filePath)
    throws Exception
    {
        // The workbook is loaded again on each call. If it has no sheet named Definition, null is
        // returned instead of an empty wrapper.
        Workbook workBook = ExcelUtil.getExcelWorkBook(filePath);
        Sheet definition = workBook.getSheet("Definition");
        FMExcelSheet sheet = null;

        if (definition != null)
        {
            sheet = new FMExcelSheet("Definition");
            sheet.setWorkSheet(definition);
        }
        
        return sheet;
    }

    public static Workbook createTemplate(ExcelOutputSettings settings, HttpServletRequest request)
    throws Exception
    {
        // HSSFWorkbook produces the binary .xls format, so the casts to HSSFCellStyle and
        // HSSFSheet later in this class hold for workbooks created here.
        Workbook workBook = new HSSFWorkbook();

        return createTemplate(workBook, settings, request);
    }

    /**
     * Creates an Excel template workbook based on various settings. Default
     * if a work book is not provided.
     * 
     * @param workBook
     * @param settings
     * @param request
     */
    public static Workbook createTemplate(Workbook workBook, ExcelOutputSettings settings, HttpServletRequest request)
    throws Exception
    {
    	try
    	{ 
    		// Every step below sits inside one try block. Any exception is printed and swallowed,
    		// and the workbook is returned in whatever state it had reached.
    		OPAppSession session = HttpContext.getOpenpagesSession(request);
    		I18NService i18nSvc = session.getI18NService();

    		// From here on, values already present in the workbook's Definition sheet override the
    		// passed settings, so a template workbook can carry its own options.
    		settings = loadTemplateSettings(workBook, settings);

    		// Create a cell style for all objects
    		HSSFCellStyle style = (HSSFCellStyle)workBook.createCellStyle();
    		style.setBorderBottom(BorderStyle.THIN);
    		style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
    		style.setBorderLeft(BorderStyle.THIN);
    		style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
    		style.setBorderRight(BorderStyle.THIN);
    		style.setRightBorderColor(IndexedColors.BLACK.getIndex());
    		style.setBorderTop(BorderStyle.THIN);
    		style.setTopBorderColor(IndexedColors.BLACK.getIndex());

    		// Create a special header style
    		HSSFCellStyle headerStyle = (HSSFCellStyle)workBook.createCellStyle();
    		headerStyle.cloneStyleFrom(style);
    		Font font = workBook.createFont();
    		font.setBold(true);
    		headerStyle.setAlignment(HorizontalAlignment.CENTER);
    		headerStyle.setFont(font);

    		// A workbook that came from a template may already hold a Definition sheet. It is
    		// reused so its rows survive, and only keys missing from it are appended.
    		Sheet defSheet = workBook.getSheet("Definition");

    		if (defSheet == null) {
    			defSheet = workBook.createSheet("Definition");
    		}

    		// These keys are written with update=false, so a key already in the Definition sheet
    		// keeps its template value. exportDate is a Date and therefore receives the date-time
    		// format in populateMetaDataSheet.
    		Map<String, Object> properties = new HashMap<String, Object>();
    		OpenpagesLocale locale = i18nSvc.getLocale(session.getLocaleId());
    		properties.put("profileName",  settings.getObjectProfileName());
    		// viewName is added only when set, which avoids a key row whose value cell has a style
    		// but no content.
    		if (settings.getViewName() != null)
    		{
    		    properties.put("viewName",  settings.getViewName());
    		}
    		properties.put("locale", locale.getLocaleCode());
    		properties.put("exportDate", new Date());
    		properties.put("ignoreReadOnlyWarnings", StringConstants.TRUE);

    		populateMetaDataSheet(workBook, defSheet, properties, settings, false, request);

    		// When locking is requested, the sheet is protected with a password made from a
    		// SecureRandom long. That password is neither stored nor returned, so nothing in this
    		// class can unprotect the sheet again.
    		boolean lockSheet = settings.getLockDefinitionSheet();

    		if (lockSheet && defSheet instanceof HSSFSheet)
    		{
    			((HSSFSheet)defSheet).protectSheet(Long.toString(new SecureRandom().nextLong()));
    		}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}		

        // Return back the new work book
        return workBook;
    }

    /**
     * Populates the meta data sheet with key/value pairs. 
     * 
     * @param workBook
     * @param sheet
     * @param properties
     */
    public static void populateMetaDataSheet(Workbook workBook, 
                                             Sheet sheet,
                                             Map<String, Object> properties,
                                             ExcelOutputSettings settings,
                                             boolean update,
                                             HttpServletRequest request)
    {
        // A null map returns at once. An empty map still creates the two styles and autosizes both
        // columns.
        if (properties == null) return;


    	// Collect the existing properties and find the first empty row
        int rowIdx = -1;
        // The scan walks down from row 0 and stops at the first row whose column A is missing or
        // empty, collecting each key cell on the way. rowIdx ends on that first free row: with
        // keys in rows 0 to 2 and nothing in row 3, rowIdx is 3, so new keys go to rows 3, 4 and
        // on. Keys placed below a gap are never seen and would be written again.
        Map<String, Cell> existingProps = new HashMap<String, Cell>();
        String propKey = null;
        
        do 
        {
        	rowIdx++;
        	propKey = null;

        	Row row = sheet.getRow(rowIdx);

        	if (row != null) 
        	{
        		Cell cell = row.getCell(0);
        		
        		if (cell != null) 
        		{
        			propKey = cell.getStringCellValue();
        		
        			if (propKey != null && propKey.length() > 0) 
        			{
        				existingProps.put(propKey, cell);
        			}
        		}
        	}
        } while (propKey != null && propKey.length() > 0);
        
        CreationHelper createHelper = workBook.getCreationHelper();   

    	// Both styles are new workbook styles without borders. dateTimeStyle adds a day, month,
    	// year and time format and is used only for Date values such as exportDate.
    	HSSFCellStyle style = (HSSFCellStyle)workBook.createCellStyle();
    	HSSFCellStyle dateTimeStyle = (HSSFCellStyle)workBook.createCellStyle();
    	dateTimeStyle.cloneStyleFrom(style);
       	dateTimeStyle.setDataFormat(
    		    createHelper.createDataFormat().getFormat("d-mmm-yyyy h:mm:ss"));

        // Add missing properties; update existing ones only if requested.
        for (String key : properties.keySet()) 
        {
        	Object value = properties.get(key);
        	Cell cell = existingProps.get(key);;

        	// An existing key changes only when update is true, and only if its column B cell
        	// exists. The cell keeps its current style, so template formatting of the value
        	// survives.
        	if (cell != null)
        	{
        		if (update)
        		{
        			Row row = cell.getRow();
        			Cell valueCell = row.getCell(1);
        			
        			if (valueCell != null)
        			{
        				setCellValue(valueCell, valueCell.getCellStyle(), value);
        			}
        		}
        	} 
        	else
        	{
        		// New keys fill consecutive rows from the first free row. They follow the
        		// iteration order of the passed map, which is unspecified for the HashMaps built
        		// in this class.
        		Row row = sheet.createRow(rowIdx);
        		
        	    setCellValue(row.createCell(0), style, key);

                if (value instanceof Date)
                {
                    setCellValue(row.createCell(1), dateTimeStyle, value);
                }
                else
                {
            	    setCellValue(row.createCell(1), style, value);
                }
                
                rowIdx++;
        	}
        }

        // Both columns are resized after writing so that long keys and values fit.
        sheet.autoSizeColumn(0);
        sheet.autoSizeColumn(1);
    }
   
    /**
     * Initial work pass to identify which properties to include in the template.
     * 
     * @param workBook
     * @param contentTypeId
     * @param pTypeFields
     * @throws Exception
     */
    public static Sheet createObjectSheet(Workbook workBook, 
                                          ContentTypeId contentTypeId, 
                                          List<PropertyTypeField> pTypeFields, 
                                          CellStyle sysHeaderStyle,
                                          CellStyle headerStyle,
                                          CellStyle rowStyle,
                                          ExcelOutputSettings settings,
                                          HttpServletRequest request)
    throws Exception
    {
        // Get the sessions
        OPAppSession session = HttpContext.getOpenpagesSession(request);
        // Builds the header block of one object sheet and returns that sheet. The block is a
        // system-name row at headerRow-1, the label row below it and a first data row below that.
        // Template columns are matched by label and keep their place and format, and unmatched
        // fields are appended on the right. The Definition sheet is moved to the end after the
        // sheet is found or made, so it must already exist, as createTemplate ensures.
        AdminService adminSvc = session.getAdminService();
        I18NService  i18nSvc  = session.getI18NService();
        MetaDataService mdSvc = session.getMetaDataService();
     	// requiresSysNames starts from the merged settings, so a template's useSystemNames can
     	// switch it on. Below it can only be switched on, never off.
     	settings = loadTemplateSettings(workBook, settings);
        boolean requiresSysNames = settings.getUseSystemNames();

        LocaleId localeId = session.getLocaleId();

        // Retrieve i18n details
        I18NContentTypeString ctStr = 
            (I18NContentTypeString)i18nSvc.getObjectString(contentTypeId, localeId);
        
        // Try to create a new sheet.  The sheet name will be the content type plural name
        Sheet sheet = workBook.getSheet(ctStr.getPluralLabel());
        
        // An existing sheet named with the plural label is reused, so a second call for the same
        // content type refills that sheet instead of adding another.
        if (sheet == null)
        {
        	// Check to see if a template exists
        	int templateIdx = workBook.getSheetIndex(TEMPLATE_SHEET);

        	// With a template sheet present, each new object sheet is a clone of it, renamed with
        	// invalid name characters removed, so its labels and styles carry over. Without one, a
        	// blank sheet is created.
        	if (templateIdx >= 0)
        	{
        		sheet = workBook.cloneSheet(templateIdx);
        		workBook.setSheetName(workBook.getSheetIndex(sheet), 
        							  OPUtil.removeInvalidNameChars(ctStr.getPluralLabel()));
        	}
        	else
        	{
                sheet = workBook.createSheet(ctStr.getPluralLabel());
        	}
        }
        
        // Move the definition sheet to the end of the workbook.
        workBook.setSheetOrder("Definition", workBook.getNumberOfSheets() - 1);

        // Get the header row and the system row.  All information goes into the
        // system row, but the header row will be used for the display labels.
        int startingRow = settings.getHeaderRow();
        
        // Rows are zero-based while the header-row setting is one-based, so a header row of 3
        // gives rowIdx 2. shiftRows pushes row 2 and everything below down by one, and the fresh
        // row 2 becomes the system-name row. The template's label row is then at 3 and its first
        // data row at 4.
        int rowIdx = startingRow - 1;

        // Make room for the new rows
        sheet.shiftRows(rowIdx, sheet.getLastRowNum(), 1);   // System Header
        sheet.createRow(rowIdx);

        settings.getHideSystemNames();

       	// A blank sheet has no label row yet, so an empty one is created for processHeader to
       	// append to.
       	Row lblRow = sheet.getRow(rowIdx + 1);

        if (lblRow == null)
        {
        	lblRow = sheet.createRow(rowIdx + 1);
        }
        
        // Remove data rows
        while (rowIdx < sheet.getLastRowNum() - 2)
        {
        	// Rows are deleted from the bottom until the last row is at most rowIdx+2, leaving
        	// only the system row, the label row and one first data row. With rowIdx 2 and rows up
        	// to 9, rows 9 down to 5 are removed.
        	sheet.removeRow(sheet.getRow(sheet.getLastRowNum()));
        }
        
        // Create a "map" of the existing headers so we can reuse and ignore those.
        Map<String, Cell> headerMap = getHeaderMap(sheet, lblRow);

        // headerMap, built from the label row just above, matches template columns by their
        // displayed label. getHeaderMap also removes any label cells after the first blank one.
        // The first data row is created if missing, because processHeader writes into it.
        Row firstRow = sheet.getRow(rowIdx + 2);
        
        if (firstRow == null)
        {
       		firstRow = sheet.createRow(rowIdx + 2);
        }

        // Create different cell style based on the data type
        CreationHelper createHelper = workBook.getCreationHelper();   
       	// Three styles clone rowStyle and differ only in data format, taken from the settings for
       	// dates, date-times and currency amounts. processHeader uses each one as the format source
       	// for new first-row cells in matching columns.
       	HSSFCellStyle dateStyle = (HSSFCellStyle)workBook.createCellStyle();
       	dateStyle.cloneStyleFrom((HSSFCellStyle)rowStyle);
       	String dateFormat = settings.getExcelDateFormat();
       	dateStyle.setDataFormat(
       		    createHelper.createDataFormat().getFormat((dateFormat)));
       	
       	HSSFCellStyle dateTimeStyle = (HSSFCellStyle)workBook.createCellStyle();
       	dateTimeStyle.cloneStyleFrom((HSSFCellStyle)rowStyle);
       	String dateTimeFormat = settings.getExcelDateTimeFormat();
       	dateTimeStyle.setDataFormat(
       		    createHelper.createDataFormat().getFormat(dateTimeFormat));
       	
       	HSSFCellStyle currencyStyle = (HSSFCellStyle)workBook.createCellStyle(); 
       	currencyStyle.cloneStyleFrom((HSSFCellStyle)rowStyle);
       	String currencyFormat = settings.getExcelCurrencyFormat();
       	currencyStyle.setDataFormat(
       		    createHelper.createDataFormat().getFormat((currencyFormat)));
        
        // Hidden fields
        int colIdx;
        // Parent columns are shown unless the setting equals "false" ignoring case, so a missing
        // setting (null) counts as true.
        boolean exportParentInfo = !"false".equalsIgnoreCase(settings.getExportParentInfo());
        // Collects every label used so far, starting with the five fixed columns. A property whose
        // label repeats one of these or an earlier property switches the sheet to system names.
        Map<String, String> uniqueLabelIdx = new HashMap<String, String>();

        // The five fixed columns get translated labels in the label row but fixed English system
        // names such as "Folder Path". populateObjectSheet looks those names up in the system row,
        // so both places must agree.
        String i18nHeader = i18nSvc.getApplicationString("com.fm.label.column.delete", localeId).getTranslatedString().trim();
        colIdx = processHeader(i18nHeader, 
                                                    "Delete",
                                                    sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, null, false);        
        uniqueLabelIdx.put(i18nHeader, i18nHeader);

        i18nHeader = i18nSvc.getApplicationString("com.fm.label.column.location", localeId).getTranslatedString().trim();
        colIdx = processHeader(i18nHeader, 
                       			                        "Folder Path",
                       			                        sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, null, false);
        uniqueLabelIdx.put(i18nHeader, i18nHeader);

        i18nHeader = i18nSvc.getApplicationString("com.fm.label.column.parent.path", localeId).getTranslatedString().trim();
        colIdx = processHeader(i18nHeader,
                                                    "Parent Path",
                                                    sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, null, false);
        // The column is only ever unhidden here. When parent info is not exported, the column
        // keeps whatever hidden state the template gave it.
        if (exportParentInfo)
        {
            sheet.setColumnHidden(colIdx, false);
        }

        uniqueLabelIdx.put(i18nHeader, i18nHeader);
        
        i18nHeader = i18nSvc.getApplicationString("com.fm.label.column.parent.object.types", localeId).getTranslatedString().trim();
        colIdx = processHeader(i18nHeader,
                                                    "Parent Object Types",
                                                    sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, null, false);
        if (exportParentInfo)
        {
            sheet.setColumnHidden(colIdx, false);
        }
        
        uniqueLabelIdx.put(i18nHeader, i18nHeader);
        
        i18nHeader = i18nSvc.getApplicationString("com.fm.label.column.parent.objects", localeId).getTranslatedString().trim();
        colIdx = processHeader(i18nHeader,
                                                    "Parent Objects",
                                                    sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, null, false);
        if (exportParentInfo)
        {
            sheet.setColumnHidden(colIdx, false);
        }
        
        uniqueLabelIdx.put(i18nHeader, i18nHeader);

        // Verify a new cell needs to be created.  If it does, create
        // both a label in the header field plus a system name for the
        // system row.
        ObjectProfile profile = adminSvc.getObjectProfile(settings.getObjectProfileName());
        profile.getObjectType(contentTypeId);

        // Each field gets a system name of bundle name, dot, field name. Derived fields and the
        // Location field get no column at all.
        for (PropertyTypeField field : pTypeFields)
        {
            if (BundlePropertyUtil.isDerivedField(field.getBundleName(), field.getName()) ||
            		field.getName().equals("Location"))
            {
                continue;
            }

            String systemName = field.getBundleName() + "."  + field.getName();

            // Get the property type.  Blob properties (data type 10) and text properties
            // (data type 11) whose length qualifier isn't 1 are skipped.
            PropertyType pType = mdSvc.getPropertyType(field.getPropertyTypeId());

            if (10 == pType.getDataType() ||
                (11 == pType.getDataType() && pType.getLengthQualifier() != 1))
            {
                continue;
            }

            I18NPropertyTypeString pStr = 
                (I18NPropertyTypeString)i18nSvc.getObjectString(pType.getPropertyTypeId(), localeId);

            String pStrHeader = pStr.getSingularLabel().trim();
            
            // Two fields with the same trimmed label, for example from different bundles, cannot
            // be told apart by label. In that case the system-name row has to stay, which is
            // recorded at the end of this method.
            if (uniqueLabelIdx.get(pStrHeader) != null)
            {
            	requiresSysNames = true;
            }
            else
            {
            	uniqueLabelIdx.put(pStrHeader, pStrHeader);
            }

            // The two timestamp fields use the date-time style instead of the date style used for
            // data type 4. continue skips the type checks below.
            if (field.getName().equals("Creation Date") ||
            	field.getName().equals("Last Modification Date"))
            {
            	processHeader(pStrHeader, systemName, sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, dateTimeStyle, null, false);
                continue;
            }

            // Currency properties take up extra columns
            if (pType.getDataType() == 5)
            {
                 // Local amount and local code columns are always added; base code, base amount
                 // and exchange rate only when their settings are on. Each label is the field
                 // label, a dot and the translated extension, and each system name is the field's
                 // system name, a dot and the key value. populateObjectSheet builds the same names
                 // when it writes the values.
                 processCurrencyHeader(pStrHeader, systemName, "com.fm.label.localamount", sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, currencyStyle, false, session);
                 processCurrencyHeader(pStrHeader, systemName, "com.fm.label.localcode", sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, false, session);
                 
                 if (settings.getExportBaseCode())
                 {
                     processCurrencyHeader(pStrHeader, systemName, "com.fm.label.basecode", sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, false, session);
                 }
                 
                 if (settings.getExportBaseAmount())
                 {
                     processCurrencyHeader(pStrHeader, systemName, "com.fm.label.baseamount", sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, currencyStyle, false, session);                	 
                 }
                 
                 if (settings.getExportExchangeRate())
                 {
                     processCurrencyHeader(pStrHeader, systemName, "com.fm.label.exchangerate", sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, false, session);                	 
                 }
           }
            else if (pType.getDataType() == 4)
            {
                // Data type 4 takes the date format from settings through dateStyle.
                processHeader(pStrHeader, systemName, sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, dateStyle, null, false);
            	continue;
            }
            else if (field.getDisplayType() instanceof ActorSelector)
            {
                // Actor fields get one column for the value. When display names are exported they
                // also get a second column, labelled with the translated suffix and named with the
                // key value of com.fm.label.actor.display.name, which populateObjectSheet looks
                // up.
                processHeader(pStrHeader, systemName, sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, null, false);
                
                if (settings.getExportActorDisplayName())
                {
                    I18NStringKey actorDisplayNameKey = session.getI18NService().getKey("com.fm.label.actor.display.name");
                    I18NApplicationString ext = session.getI18NService().getApplicationString( actorDisplayNameKey.getKeyId(), session.getLocaleId());
                    
                    String actorSysName = systemName + "." +actorDisplayNameKey.getKeyValue() ;
                    String actorNameHeader = pStrHeader + "." +ext.getTranslatedString() ;
                    processHeader(actorNameHeader, actorSysName, sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, null, false);
                }
                
                continue;
            }
            else if (ObjectPropertyUtil.isEnumMetadataType(pType))
            {
                // Enum metadata columns get a translated explanatory note as a cell comment on
                // their system-row cell.
                I18NApplicationString locStr = i18nSvc.getApplicationString("com.fm.label.comment.for.enum.metadata", localeId);
                String comment =  locStr.getTranslatedString();
                processHeader(pStrHeader, systemName, sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, comment, false);
            }
            else
            {
                processHeader(pStrHeader, systemName, sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, null, false);
            }
        }

        // A second pass adds every enum metadata property of the content type, including any not
        // listed in pTypeFields. Reuse of a column depends on headerMap, which only knows labels
        // present in the label row before this method began.
        ContentType cType = mdSvc.getContentType(contentTypeId);
        
        for (BundleType bType : cType.getBundleTypes())
        {
            for (PropertyType pType : bType.getPropertyTypes())
            {
               if (ObjectPropertyUtil.isEnumMetadataType(pType))
               {
                   String systemName = bType.getName() + "."  + pType.getName();
                   I18NPropertyTypeString pStr = 
                       (I18NPropertyTypeString)i18nSvc.getObjectString(pType.getPropertyTypeId(), localeId);
                   String pStrHeader = pStr.getSingularLabel().trim();
                   I18NApplicationString locStr = i18nSvc.getApplicationString("com.fm.label.comment.for.enum.metadata", localeId);
                   String comment =  locStr.getTranslatedString();
                   
                   processHeader(pStrHeader, systemName, sheet, rowIdx, headerMap, sysHeaderStyle, headerStyle, rowStyle, comment, false);
               }
            }
        }

        // If system names are required, or any of the headers are the same,
        // record the use of system names in the definition sheet.
        if (requiresSysNames)
        {
        	// firstDataRow is stored one-based: with rowIdx 2 the first data row has index 4 and
        	// is recorded as 5. update=true overwrites both keys if Definition already lists them.
        	// finalizeObjectSheet reads useSystemNames back through loadTemplateSettings and then
        	// keeps the system-name row.
        	Map<String, Object> properties = new HashMap<String, Object>();
        	properties.put("useSystemNames", StringConstants.TRUE);
        	properties.put("firstDataRow", firstRow.getRowNum() + 1);
   
            populateMetaDataSheet(workBook, workBook.getSheet("Definition"), properties, settings, true, request);
        }

        return sheet;
    }

    /**
     * Creates the specific headers for currency properties given
     * the header label and the extension.
     * 
     * @param header
     * @param extension
     * @param sheet
     * @param rowId
     * @param headerMap
     * @param headerStyle
     * @param rowStyle
     * @throws Exception
     */
    private static int processCurrencyHeader(String header, 
    									     String systemName,
                                             String extension, 
                                             Sheet sheet, int rowId, 
                                             Map<String, Cell> headerMap, 
                                             CellStyle sysHeaderStyle, 
                                             CellStyle headerStyle, 
                                             CellStyle rowStyle, 
                                             boolean enforceStyle, 
                                             OPAppSession session)
    throws Exception
    {
        // The extension is an i18n key name. Its key value becomes the system-name suffix and its
        // translation the label suffix, so a field labelled L with system name B.F becomes label
        // L.<translation> and system name B.F.<key value>.
        I18NStringKey key = session.getI18NService().getKey(extension);
        I18NApplicationString ext = session.getI18NService().getApplicationString( key.getKeyId(), session.getLocaleId());
        String curSysName = systemName + "." + key.getKeyValue();
        String curName = header + "." + ext.getTranslatedString();

        return processHeader(curName, curSysName, sheet, rowId, headerMap, sysHeaderStyle, headerStyle, rowStyle, null, false);
    }

    /**
     * Updates the specific header past with given string and
     * name of system property.
     * 
     * @param header
     * @param systemName
     * @param sheet
     * @param rowId
     * @param headerMap
     * @param headerStyle
     * @param rowStyle
     */
    private static int processHeader(String header, 
            						 String systemName,
            						 Sheet sheet, int rowId, 
            						 Map<String, Cell> headerMap, 
            						 CellStyle sysHeaderStyle,
            						 CellStyle headerStyle, 
            						 CellStyle rowStyle,
            						 String headerComment,
            						 boolean enforceStyle)
    {
        // Check to see if the system property value already exists with a different
        // header (we were previously using system names).  If so, just replace
        // the value of the current cell with the new value and then treat it
        // as if it was already part of the header map.
    	Cell delCell = headerMap.remove(systemName);

    	if (delCell != null)
    	{
            setCellValue(delCell, delCell.getCellStyle(), header);
            headerMap.put(header, delCell);
    	}
    	
     	// Verify a new cell needs to be created.  If it does, create
        // both a label in the header field plus a system name for the
        // system row.
        Row sysRow = sheet.getRow(rowId);
        // This method needs the system row at rowId, the label row at rowId+1 and the first data
        // row at rowId+2 to exist, which createObjectSheet ensures before calling.
        Row lblRow = sheet.getRow(rowId + 1);
        Row firstRow = sheet.getRow(rowId + 2);

        // headerMap holds only cells found in the label row before createObjectSheet started, plus
        // cells relabelled above. Cells created below are not added to it, so a later call with
        // the same label appends another column.
        Cell headerCell = headerMap.get(header);

        if (headerCell == null)
        {
            // Create new cell at the end of the header field
            if (lblRow.getLastCellNum() == -1)
            {
                // getLastCellNum returns -1 for a row without cells, so the first label goes to
                // column 0 with the header style.
                headerCell = lblRow.createCell(0);
                setCellValue(headerCell, headerStyle, header);
            }
            else
            {
                // getLastCellNum is one past the last cell index, so the new cell lands just right
                // of the last label. Creating that cell raises getLastCellNum by one, so index
                // getLastCellNum()-2 is the previous last cell: with cells 0 to 4, the new cell is
                // 5 and takes its style from cell 4.
                headerCell = lblRow.createCell(lblRow.getLastCellNum());
                setCellValue(headerCell, lblRow.getCell(lblRow.getLastCellNum() - 2).getCellStyle(), header);
            }
        }
        
        // Every call in this class passes false here, so header and first-row cells keep their
        // copied styles.
        if (enforceStyle)
        {
        	setCellValue(headerCell, headerStyle, header);
        }

        // The system name goes into the label's column of the system row, replacing any cell
        // already there.
        Cell sysCell = sysRow.createCell(headerCell.getColumnIndex());
        setCellValue(sysCell, sysHeaderStyle, systemName);

        Cell firstRowCell = firstRow.getCell(headerCell.getColumnIndex());
        // Each call creates one new workbook cell style for the first-row cell of this column.
        HSSFCellStyle newStyle = (HSSFCellStyle)sheet.getWorkbook().createCellStyle();

        // A new first-row cell copies the style of its left neighbour, or rowStyle at column 0 or
        // when there is no neighbour. It then takes rowStyle's data format, so a date column keeps
        // the neighbour's borders and fonts but gets dateStyle's format.
        if (firstRowCell == null)
        {
       		firstRowCell = firstRow.createCell(headerCell.getColumnIndex());

       		// Try to figure out the best style to apply to the first row cell
       		CellStyle copyStyle = null;
       		Cell prevCell = firstRow.getCell(firstRowCell.getColumnIndex() - 1);
       		
       		if (firstRowCell.getColumnIndex() > 0 && prevCell != null)
       		{
       			copyStyle = prevCell.getCellStyle();
       		}
       		else
       		{
       			copyStyle = rowStyle;
       		}
       		
       		newStyle.cloneStyleFrom((HSSFCellStyle)copyStyle);
        	newStyle.setDataFormat(rowStyle.getDataFormat());
        }
        else
        {
        	// An existing template cell keeps its own style. Only data format 0, Excel's built-in
        	// General format, is replaced by rowStyle's format, so a template's explicit number or
        	// date format wins.
        	newStyle.cloneStyleFrom((HSSFCellStyle)firstRowCell.getCellStyle());
        	
        	if (newStyle.getDataFormat() == 0)
            {
            	// Override to the default style
            	newStyle.setDataFormat(rowStyle.getDataFormat());
            }
        }
        
        if (headerComment != null)
        {
            // The comment box is anchored at the system-row cell and spans two columns and four
            // rows.
            Drawing drawing = sheet.createDrawingPatriarch();
            CreationHelper factory = sheet.getWorkbook().getCreationHelper();
            ClientAnchor anchor = factory.createClientAnchor();
            
            anchor.setCol1(sysCell.getColumnIndex());
            anchor.setCol2(sysCell.getColumnIndex() + 2);
            anchor.setRow1(sysCell.getRowIndex());
            anchor.setRow2(sysCell.getRowIndex() + 4);

            Comment comment = drawing.createCellComment(anchor);
            RichTextString str = factory.createRichTextString(headerComment);

            comment.setString(str);
            sysCell.setCellComment(comment);
        }

       	if (enforceStyle)
       	{
       		firstRowCell.setCellStyle(rowStyle);
       	}
       	else
       	{
       	    // Text wrapping is turned on for the first-row cell, and populateObjectSheet reuses
       	    // first-row styles for every data row.
       	    newStyle.setWrapText(true);
       		firstRowCell.setCellStyle(newStyle);
       	}

       	// The column index is returned so createObjectSheet can unhide the parent columns.
       	return headerCell.getColumnIndex();
    }

    /**
     * Performs final cleanup/customization on the sheet after
     * it has been populated.
     * 
     * @param workBook
     * @param sheet
     */
    public static void finalizeObjectSheet(Workbook workBook, Sheet sheet, ExcelOutputSettings settings, HttpServletRequest request)
    {
    	// Remove header rows if necessary
    	settings = loadTemplateSettings(workBook, settings);

    	// Runs after population. Unless the merged settings ask for system names, the system-name
    	// row at headerRow-1 is removed and every row below moves up one, so the label row takes
    	// its place.
    	if (!settings.getUseSystemNames())
    	{
    		int startingRow = settings.getHeaderRow();
    		int headerIdx = startingRow - 1;
            Row headerRow = sheet.getRow(headerIdx);
            sheet.removeRow(headerRow);

            // Move the rows up to meet the header
            sheet.shiftRows(headerIdx+1, sheet.getLastRowNum(), -1);
    	}
    }

    /**
     * Gets the folder location without the content type root.
     * 
     * @param fullPath
     * @param cTypeId
     */
    public static String parsePath(String fullPath, ContentTypeId cTypeId)
    {
    	// Returns the part of fullPath after the content type's root folder, without the last name
    	// segment. With root /R and full path /R/A/B/obj the result is /A/B, and an object
    	// directly under the root gives an empty string. A path that does not contain the root is
    	// returned unchanged.
    	ContentTypeSummary contentType = MetadataCache.getContentType(cTypeId);
    	String path = fullPath;

    	if (fullPath.indexOf(contentType.getRootFolderPath()) != -1)
    	{
    		path =
    			fullPath.substring(contentType.getRootFolderPath().length(),fullPath.lastIndexOf('/'));
    	}

    	return path;
    }
    
    /**
     * convertEnumMetadataStringIdToEnumMetadataPropertyId
     * is used to translate a string id for an 'enum metadata'
     * property into a strongly typed id.
     */
    private static EnumTypeId convertEnumMetadataStringIdToEnumMetadataPropertyId(String enumMetadataId)
    {
        // A missing id becomes zero.
        long propVoValueLong = StringUtil.isGood(enumMetadataId)
            ? Long.parseLong(enumMetadataId)
                    : 0;
        // Long.parseLong throws NumberFormatException on text that is not a whole number.
        return new EnumTypeId(propVoValueLong);
    }

    /**
     * Populates the contents of an already created sheet.
     * 
     * @param workBook
     * @param sheet
     * @param contentTypeId
     * @param pTypeFields
     * @param resources
     * @param rowStyle
     * @param request
     */
    public static void populateObjectSheet(Workbook workBook,
                                           Sheet sheet, 
                                           ContentTypeId contentTypeId, 
                                           List<PropertyTypeField> pTypeFields, 
                                           List<Resource> resources, 
                                           CellStyle rowStyle,
                                           ExcelOutputSettings settings,
                                           HttpServletRequest request)
    throws Exception 
    {
    	// Get the sessions
    	OPAppSession session = HttpContext.getOpenpagesSession(request);
    	// Writes one row per resource into a sheet prepared by createObjectSheet. Columns are
    	// found through the system-name row, so this must run before finalizeObjectSheet may
    	// remove that row. Cell styles and default contents come from the first data row below the
    	// labels.
    	AdminService adminSvc = session.getAdminService();
    	SecurityService secSvc = session.getSecurityService();
    	MetaDataService mdSvc = session.getMetaDataService();
    	I18NService  i18nSvc  = session.getI18NService();
    	RepositoryService resSvc =  session.getRepositoryService();

    	// Definition sheet values override the passed settings, as in the other entry points.
    	settings = loadTemplateSettings(workBook, settings);

    	// Determine the locale code; MAY NOT BE PASSED IN!    
    	LocaleId localeId = session.getLocaleId();
    	
        // Get the index where the content type fields (displayed
        // as labels) start.  Then, reflect on all attributes for the
        // starting row and populate values in the sheet.
        ObjectProfile profile = adminSvc.getObjectProfile(settings.getObjectProfileName());
        int startingRow = settings.getHeaderRow();

        int headerIdx = startingRow - 1;
        
        Row headerRow = sheet.getRow(headerIdx);
        Row firstRow  = sheet.getRow(headerIdx + 2);
        
        // Without the system-name row there are no columns to match, so nothing is written.
        if (headerRow == null)
        {
            return;
        }

        Map<String, Cell> headerMap = getHeaderMap(sheet, headerRow);
        Map<Integer, Cell> firstRowMap = new HashMap<Integer, Cell>();
        
        if (firstRow != null)
        {
        	// firstRowMap maps column index to template cell. determineStyle reads from it and
        	// needs an entry for every column it is called with.
        	firstRowMap = getColumnMap(sheet, firstRow);
        }

        profile.getObjectType(contentTypeId);
        
        ComputedResults computedResults = null;
        
        // Computed values are fetched in one batch for all resources and all computed fields
        // except data types 10 and 12. The reporting period comes from the request, or label id -1
        // when none is selected. On failure the error is logged and computedResults stays null, so
        // computed fields fall through to the ordinary branches below.
        if (settings.getExportComputedFields())
        {
            List<PropertyType> computedPTypes = new ArrayList<PropertyType>();
            
            for (PropertyTypeField field : pTypeFields)
            {
                PropertyType pType = mdSvc.getPropertyType(field.getPropertyTypeId());
                
                if (pType != null && pType.getIsComputed() &&
                    pType.getDataType() != 10 &&
                    pType.getDataType() != 12)
                {
                    computedPTypes.add(pType);
                }
            }
            
            if (computedPTypes.size() > 0)
            {
                List<ResourceId> resourceIds = new ArrayList<ResourceId>();
                
                for (Resource resource : resources)
                {
                    resourceIds.add(resource.getResourceId());
                }
            
                ComputationOptions options = new ComputationOptions();
                LabelId selectedLabelId = ResourceClient.getReportingPeriodSelection(request);
            
                if (selectedLabelId == null)
                {
                    selectedLabelId = new LabelId( -1L );
                }
                
                options.setLabelId( selectedLabelId );
                
                try
                {
                    computedResults = ComputationHandlerUtil.compute(session, resourceIds, computedPTypes, options);
                }
                catch (Exception e)
                {
                    LoggerFactory.getLogger().error(e);
                }
            }
        }

        // Writing starts on the first data row only if that row is the sheet's last, in which case
        // the first resource replaces the template row. With headerIdx 2 and last row 4, resources
        // go to rows 4, 5, 6 and on. If more rows follow, writing starts after the last of them.
        int rowIdx = headerIdx + 2;

        // Reuse the first data row only if it is the last row; otherwise add to the end.
        if (rowIdx != sheet.getLastRowNum())
        {
        	rowIdx = sheet.getLastRowNum() + 1;  // Add to the end
        }

        // Resources written so far, used to detect duplicates
        List<ResourceId> resourceIds = new ArrayList<ResourceId>();
        // useFirstInstance decides which copy of a repeated resource keeps the normal style. Only
        // neighbouring list entries are compared, so repeats are greyed only when they are
        // adjacent. For ids A, A, B the second A is greyed with useFirstInstance, and the first A
        // without it.
        boolean useFirstInstance = settings.getBooleanParameter("useFirstInstance");
        // Index 0 caches normal styles per column and index 1 greyed duplicate styles, so
        // determineStyle creates at most one duplicate style per column.
        List<Map<Integer, CellStyle>> styles = 
            Arrays.asList(new Map[]{new HashMap<Integer, CellStyle>(), new HashMap<Integer, CellStyle>()});

        for (int idx = 0; idx < resources.size(); idx++)
        {
            Resource resource = resources.get(idx);

            // Calculate if the object is a duplicate, meaning it should be keyed out
            boolean styleDuplicate = false;

            // resourceIds holds every earlier resource in order, so resourceIds.get(idx-1) is the
            // previous resource. resources.get(idx+1) is the next one and is only read when it
            // exists.
            if (settings.getHighlightDuplicates() &&
            	((useFirstInstance && resourceIds.size() > 0 &&
                   resourceIds.get(idx-1).equals(resource.getResourceId())) ||
                  (!useFirstInstance && resources.size() > idx+1 &&
                   resources.get(idx+1).getResourceId().equals(resource.getResourceId())) ) )
            {
            	styleDuplicate = true;
            }

            resourceIds.add(resource.getResourceId());

            Row row = sheet.createRow(rowIdx);

        	// Add location and parent object path first
    		ContentTypeSummary contentType = MetadataCache.getContentType(resource.getContentTypeId());
    		String location = parsePath(resource.getFullPath(), resource.getContentTypeId());
    		
    		// The fixed columns are found by the system names createObjectSheet wrote, so those
    		// headers must be present. The folder path gets duplicate styling; parent cells never
    		// do.
    		int locationIdx = headerMap.get("Folder Path").getColumnIndex();
            setCellValue(row.createCell(locationIdx), 
            				determineStyle(firstRowMap.get(locationIdx), styles, styleDuplicate),
            				location);

            int parentLocationIdx = headerMap.get("Parent Path").getColumnIndex();
            int parentNameIdx = headerMap.get("Parent Objects").getColumnIndex();
            int parentObjectTypeIdx = headerMap.get("Parent Object Types").getColumnIndex();
            
    		// Skip parents of category 4 and SOXProject parents
        	if (resource.getPrimaryParentInfo() != null)
        	{
        		ContentTypeSummary parentContentType = MetadataCache.getContentType(resource.getPrimaryParentInfo().getContentTypeId());
        		
        		// Parents that are skipped leave their three cells unset, and the fill loop at the
        		// end of the row copies the first-row template cells into them. A resource without
        		// a parent gets empty strings instead.
        		if (4 != parentContentType.getCategoryId() && !"SOXProject".equals(parentContentType.getName()))
        		{
                    String parentLocation = parsePath(resource.getPrimaryParentInfo().getFullPath(), parentContentType.getContentTypeId());

                    setCellValue(row.createCell(parentLocationIdx), 
        						determineStyle(firstRowMap.get(parentLocationIdx), styles, false), 
        						parentLocation);
                    setCellValue(row.createCell(parentNameIdx), 
                                determineStyle(firstRowMap.get(parentNameIdx), styles, false),
                                StringUtil.removeExtension(resource.getPrimaryParentInfo().getName()));
                    
                    I18NContentTypeString ctStr = 
                        (I18NContentTypeString)i18nSvc.getObjectString(parentContentType.getContentTypeId(), localeId);
                    
                    setCellValue(row.createCell(parentObjectTypeIdx), 
                                determineStyle(firstRowMap.get(parentObjectTypeIdx), styles, false),
                                ctStr.getSingularLabel());
        		}
        	}
        	else
        	{
                setCellValue(row.createCell(parentLocationIdx), 
						determineStyle(firstRowMap.get(parentLocationIdx), styles, false), 
						"");
                setCellValue(row.createCell(parentNameIdx), 
                             determineStyle(firstRowMap.get(parentNameIdx), styles, false),
                             "");
                setCellValue(row.createCell(parentObjectTypeIdx), 
                        determineStyle(firstRowMap.get(parentObjectTypeIdx), styles, false),
                        "");
        	}
        	
       		// Each field's value is chosen through a fixed chain of branches and written once at
       		// colIdx at the end. colIdx stays -1, and nothing is written, when the system name has
       		// no column.
       		for (PropertyTypeField field : pTypeFields)
       		{
                Property prop = resource.getProperty(field.getBundleTypeId(), field.getPropertyTypeId());
                
       			Object value = null;
                int colIdx = -1;
                PropertyType pType = mdSvc.getPropertyType(field.getPropertyTypeId());
                BundleType bType = mdSvc.getBundleType(pType.getBundleTypeId());
                
                EnumType eType = pType.getEnumType();
                
                // Data type 10 and URL launcher fields are skipped, and createObjectSheet also
                // gives type 10 no column.
                if (10 == pType.getDataType() ||
                        UrlField.isLauncher(pType, ObjectProfileUtil.getDisplayTypeName(field.getDisplayType(), request )) )
                    {
                        continue;
                    }

                String systemName = bType.getName() + "." + pType.getName();

            	if (headerMap.get(systemName) != null)
            	{
                    colIdx = headerMap.get(systemName).getColumnIndex();
                }

       			// Fields of the System Fields bundle, and fields whose property is missing, are
       			// resolved by name in the else branch further down.
       			if (prop != null && !field.getBundleName().equals("System Fields"))
       			{
       			    // A computed field takes its value from the batch result for this resource and
       			    // property type.
       			    if (prop.getPropertyType().getIsComputed() && computedResults != null)
       		        {
       		            value = computedResults.get(resource.getResourceId(), prop.getPropertyType().getPropertyTypeId());
       		        }
       			    else if (prop.getPropertyType().getDataType() == 5)
                    {
                        // Drop in the base amount, base code, exchange rate, local amount, local code
                        // Currency is a bit odd in that we'll write multiple values that fit within
                        // a complete property.
                        CurrencyProperty cProp = (CurrencyProperty)prop;
                        
                        // The optional currency columns are written here directly. colIdx and
                        // value are then left on the local code column, and the common write at
                        // the end of the field loop fills it. Each lookup assumes the column
                        // exists, which holds when createObjectSheet ran with the same settings.
                        if (settings.getExportBaseAmount())
                        {
                            I18NStringKey baseAmount = i18nSvc.getKey("com.fm.label.baseamount");
                            colIdx = headerMap.get(systemName + "."  +baseAmount.getKeyValue()).getColumnIndex();
                            value = cProp.getBaseAmountProperty().getDerivedValue();
                            setCellValue(row.createCell(colIdx), 
                                        determineStyle(firstRowMap.get(colIdx), styles, styleDuplicate), value);            
                        }
                        
                        if (settings.getExportBaseCode())
                        {
                            I18NStringKey baseCode = i18nSvc.getKey("com.fm.label.basecode");
                            colIdx = headerMap.get(systemName + "."  +baseCode.getKeyValue()).getColumnIndex();
                            value = cProp.getBaseCodeProperty().getDerivedValue();
                            setCellValue(row.createCell(colIdx), 
                                        determineStyle(firstRowMap.get(colIdx), styles, styleDuplicate), value);            
                        }
                        
                        if (settings.getExportExchangeRate())
                        {
                            I18NStringKey exchangeRate = i18nSvc.getKey("com.fm.label.exchangerate");
                            colIdx = headerMap.get(systemName + "."  +exchangeRate.getKeyValue()).getColumnIndex();
                            value = cProp.getExchangeRateProperty().getDerivedValue();
                            setCellValue(row.createCell(colIdx), 
                                        determineStyle(firstRowMap.get(colIdx), styles, styleDuplicate), value);            
                        }

                        I18NStringKey localAmount = i18nSvc.getKey("com.fm.label.localamount");
                        colIdx = headerMap.get(systemName + "."  +localAmount.getKeyValue()).getColumnIndex();
                        value = cProp.getLocalAmountProperty().getDerivedValue();
                        setCellValue(row.createCell(colIdx), 
                                    determineStyle(firstRowMap.get(colIdx), styles, styleDuplicate), value);            
                        
                        I18NStringKey localCode = i18nSvc.getKey("com.fm.label.localcode");
                        colIdx = headerMap.get(systemName + "."  +localCode.getKeyValue()).getColumnIndex();

                        // The local code is read only when the local amount is non-null; otherwise
                        // the local code cell receives only its style.
                        if (value != null)
                        {
                            value = cProp.getLocalCodeProperty().getDerivedValue();
                        }
                    }
                    else if (eType != null)
                    {
                        // Populate with enum options
                        if (pType.getIsMultiValued())
                        {
                            // Multi-valued enums become one string of translated labels joined by
                            // the multi-select delimiter, skipping null entries. Values 1 and 3
                            // with delimiter ";" give the two labels as label1;label3, and an
                            // empty list gives an empty string.
                            List<Integer> values = (List<Integer>)prop.getValue();

                            if (values != null)
                            {
                                StringBuilder builder = new StringBuilder();

                                for (Integer valInt : values)
                                {
                                    if (valInt == null)
                                    {
                                        continue;
                                    }

                                    if (builder.length() > 0)
                                    {
                                        builder.append(settings.getMultiSelectDelim());
                                    }

                                    EnumVal eVal = eType.getValueByValue(valInt);
                                    I18NEnumValString eValStr = 
                                        (I18NEnumValString)i18nSvc.getObjectString(eVal.getEnumValId(), localeId);

                                    builder.append(eValStr.getLabel());
                                }

                                value = builder.toString();
                            }
                        }
                        else
                        {
                            // A single enum value is written as its translated label. A null value
                            // leaves value null, so the cell gets only its style.
                            Integer valInt = (Integer)prop.getValue();

                            if (valInt != null)
                            {
                                EnumVal eVal = eType.getValueByValue(valInt);
                                I18NEnumValString eValStr = 
                                    (I18NEnumValString)i18nSvc.getObjectString(eVal.getEnumValId(), localeId);

                                value = eValStr.getLabel();
                            }
                        }
                    }
       				else if (prop.getDerivedValue() != null)
       				{
       					// Data types 1 and 2 are written as numbers: object ids as their numeric
       					// id, anything else cast to Number, so setCellValue makes a numeric cell.
       					if (pType.getDataType() == 2 ||
       						pType.getDataType() == 1)
       					{
       						if (prop.getDerivedValue() instanceof ObjectId)
       						{
       							value = ((ObjectId)prop.getDerivedValue()).getId();
       						}
       						else
       						{
       							// This must be a double, float, etc.  So, just cast  
       							// the Java type to a number.
       							value = (Number)prop.getDerivedValue();
       						}
       					}
       					else if (pType.getDataType() == 4)
       					{
       						// Data type 4 uses the raw property value rather than the derived one.
       						value = prop.getValue();
       					}
       					else if (ObjectPropertyUtil.isEnumMetadataType(pType))
       					{
       					    // The stored value is an enum metadata id, resolved through the
       					    // repository service. If the result is an EnumType, setCellValue
       					    // writes it as a JSON list.
       					    EnumTypeId enumTypeId = 
       					        convertEnumMetadataStringIdToEnumMetadataPropertyId(prop.getValue() != null ? prop.getValue().toString() : null);
       					    value = resSvc.getEnumMetadataValue(enumTypeId);
       					}
       					else
       					{   
       						value = prop.getDerivedValue().toString();	
       					}
       				}
       			}
       			else 
       			{
       				// Field names not matched below keep a null value, so their cell receives only
       				// a style.
       				if (field.getName().equals("Name"))
       				{
       					value = resource.getName(true);
       					
       					// Objects of the SOXDocument content type keep the full name. For all
       					// other types the extension is removed, as it is for the parent name
       					// column.
       					if (!"SOXDocument".equals(contentType.getName()))
       					{
       					    value = StringUtil.removeExtension((String)value);
       					}
       				}
       				else if (field.getName().equals("Created By"))
       				{
       					Actor actor = secSvc.getActor(resource.getCreator());
       					value= actor.getName();
       				}
       				else if (field.getName().equals("Description"))
       				{
       					value = resource.getDescription();
       				}
       				else if (field.getName().equals("Last Modified By"))
       				{
       					Actor actor = secSvc.getActor(resource.getModifiedById());
       					value= actor.getName();
       				}
       				else if (field.getName().equals("Creation Date"))
       				{
       					value = resource.getCreationDate();
       				}
       				else if (field.getName().equals("Last Modification Date"))
       				{
       					value = resource.getModifiedDate();
       				}
       				else if (field.getName().equals("Orphan"))
       				{
       				    value = ResourceUtil.getOrphanStatus(resource, true, request);
       				}
       				else if (field.getName().equals("Comment"))
       				{
       					value = resource.getLatestVersion().getComment();
       				}
       				else if (field.getName().equals("Business Entity Structure") ||
       					     field.getName().equals("Primary Association Path"))
       				{
       					continue; // Skip both since they are handled by the location column
       				}
       			}

                // Rich text is written as a string, either with its HTML tags or with them
                // stripped, depending on includeHTMLTags.
                if (field.getDisplayType() instanceof RichText &&
                    value != null)
                {
                	if (settings.getIncludeHTMLTags())
                	{
                		value = value.toString();
                	}
                	else
                	{
                		value = StringUtil.stripHtmlTags(value.toString());
                	}
                }
                else if (field.getDisplayType() instanceof ActorSelector &&
                         value != null)
                {
                    // When display names are exported, the extra column gets getActorDisplayName
                    // with flag false, and the main column then gets the result with flag true.
                    // Both calls split multiple actors by the multi-actor delimiter and expect
                    // value to be a String.
                    if (settings.getExportActorDisplayName())
                    { 	
                    	I18NStringKey actorDisplayNameKey = i18nSvc.getKey("com.fm.label.actor.display.name");
                    	int colIdxActorDisplayName = headerMap.get(systemName + "."  +actorDisplayNameKey.getKeyValue()).getColumnIndex();

                    	String valueActorDisplayName = ActorUtil.getActorDisplayName((String)value, settings.getMultiActorDelim(), false, request );

                    	setCellValue(row.createCell(colIdxActorDisplayName),
                                 determineStyle(firstRowMap.get(colIdxActorDisplayName), styles, styleDuplicate), valueActorDisplayName);
                    }

                    value = ActorUtil.getActorDisplayName((String)value, settings.getMultiActorDelim(), true, request );
                }

                if (colIdx >= 0)
                {
                    setCellValue(row.createCell(colIdx), 
        					 determineStyle(firstRowMap.get(colIdx), styles, styleDuplicate), value);
                }
       		}
        
            // Enum Metadata
            ContentType cType = mdSvc.getContentType(contentTypeId);
            // Enum metadata properties of the content type are written on every row, even when
            // they are not in pTypeFields. A missing property or value converts to id 0 before the
            // lookup.
            int colIdx = 0;
            
            for (BundleType bType : cType.getBundleTypes())
            {
                for (PropertyType pType : bType.getPropertyTypes())
                {
                   if (ObjectPropertyUtil.isEnumMetadataType(pType))
                   {
                       String systemName = bType.getName() + "."  + pType.getName();
                       if (headerMap.get(systemName) != null)
                       {
                           colIdx = headerMap.get(systemName).getColumnIndex();
                       }
                       
                       Property prop = resource.getProperty(bType.getBundleTypeId(), pType.getPropertyTypeId());
                       EnumTypeId enumTypeId = 
                           convertEnumMetadataStringIdToEnumMetadataPropertyId(prop != null && prop.getValue() != null ? prop.getValue().toString() : null);
                       Object value = resSvc.getEnumMetadataValue(enumTypeId);
                       setCellValue(row.createCell(colIdx), determineStyle(firstRowMap.get(colIdx), styles, styleDuplicate), value);
                   }
                }
            }
        	
       		// Make sure all of the cells exist
       		for (int i = 0; i < headerRow.getLastCellNum(); i++)
       		{
       			// Every column up to the system row's last cell that is still empty gets the
       			// first-row template cell copied in, value and style, so template defaults repeat
       			// on each data row.
       			if (row.getCell(i) == null)
       			{
       				setCellValue(row.createCell(i), determineStyle(firstRowMap.get(i), styles, styleDuplicate), firstRowMap.get(i));
       			}
       		}

       		rowIdx++;
        }
    }

    /**
     * Auto sizes the column widths using defaults set in the settings.
     * 
     * @param sheet
     * @param settings
     */
    public static void autoSizeColumnWidth(Sheet sheet, ExcelOutputSettings settings)
    {
    	// Column widths are in units of 1/256 of a character, so sizes given in characters are
    	// multiplied by 256.
    	int maxSize = settings.getMaxColumnWidth();
    	int minSize = settings.getMinColumnWidth();
    	int extendSize = settings.getExtendColumnWidth();
    	int startingRow = settings.getHeaderRow();
        int headerIdx = startingRow - 1;
        
        Row headerRow = sheet.getRow(headerIdx);
 
    	for (short i = 0; i <= headerRow.getLastCellNum(); i++)
        {
        	sheet.autoSizeColumn(i);
        	// With min 10, max 50, extend 2 and an autosized width of 3000, the width becomes 3000
        	// + 512 = 3512. That lies inside 2560 to 12800, so 3512 is kept. The loop runs to
        	// getLastCellNum inclusive, so the column just past the last header is sized too.
        	int width = sheet.getColumnWidth(i) + extendSize * 256;

            if (width < minSize * 256)
            {
            	sheet.setColumnWidth(i, minSize * 256);
            }
            else if (width > maxSize * 256)
            {
            	sheet.setColumnWidth(i, maxSize * 256);
            }
            else
            {
            	sheet.setColumnWidth(i, width);
            }
        }
    }

    /**
     * Looks up if the style has already been computed.  If so,
     * use that value.  Otherwise, create the new style and
     * put into the style map.
     * 
     * @param fromCell
     * @param styles
     * @param isDuplicate
     */
    private static CellStyle determineStyle(Cell fromCell, 
    										List<Map<Integer, CellStyle>> styles, 
    									    boolean isDuplicate)
    {
		// Find the correct style dictionary
		Map<Integer, CellStyle> styleMap = styles.get(isDuplicate ? 1 : 0);
		// fromCell supplies both the cache key and the base style, so it must not be null.
		int colIdx = fromCell.getColumnIndex();
		
		CellStyle style = styleMap.get(colIdx);
		
		if (style == null)
		{
			style = fromCell.getCellStyle();
			
			// The duplicate style clones the base style and swaps in a new grey italic font that
			// keeps the original height, name and bold setting. Duplicates therefore look dimmed
			// but otherwise match.
			if (isDuplicate)
			{
				// We have to create the style
				Workbook workBook = fromCell.getSheet().getWorkbook();
				HSSFCellStyle duplicateStyle = (HSSFCellStyle)workBook.createCellStyle();
				duplicateStyle.cloneStyleFrom(style);
				Font font = workBook.createFont();
				font.setColor(IndexedColors.GREY_50_PERCENT.getIndex());
				font.setItalic(true);
				Font curFont = duplicateStyle.getFont(workBook);
				font.setFontHeight(curFont.getFontHeight());
				font.setFontName(curFont.getFontName());
				font.setBold(curFont.getBold());
				duplicateStyle.setFont(font);

				style = duplicateStyle;
			}
			
			// Later rows reuse the cached style for this column instead of creating a new one each
			// time.
			styleMap.put(colIdx, style);
		}

		return style;
    }

    /**
     * This method returns the appropriate template resource based on the given content type,
     * profile, or locale.  Should none match, null is returned.
     * <p>
     * It will first try to find an exact match on all.  Failing that, it will then try to match
     * on the content type without a profile.  Finally, it will try to find a default template.
     * 
     * @param folderResourceId
     * @param contentType
     * @param profileName
     * @param request
     * @throws Exception
     */
    public static ResourceSummary retrieveTemplateResource(ResourceId folderResourceId, 
                                                           String contentType,
                                                           String profileName, 
                                                           HttpServletRequest request)
    throws Exception
    {
        OPAppSession session = HttpContext.getOpenpagesSession(request);
        RepositoryService repSvc   = session.getRepositoryService();
        
        // Attempt to find the template in the repository.
        FolderListOptions flOptions = new FolderListOptions();

        // Lists the folder's files and ranks their names. Names are split on "-" as contentType,
        // contentType-locale or contentType-locale-profile, with DefaultTemplate as a fallback
        // first part. All parts are compared ignoring case against the content type, the session
        // locale code and the profile.
        flOptions.setIncludeFiles();
        List<ResourceSummary> templateList =
            repSvc.listFolder(folderResourceId, flOptions);
        
        LocaleId localeId = HttpContext.getOpenpagesSession(request).getLocaleId();
        OpenpagesLocale locale = HttpContext.getI18NService(request).getLocale(localeId);
        ResourceSummary excelTemplate = null;
        boolean isDefault = true;
        
        int matches = 0;  // Denotes the level of matching
        
        outerloop:
        for (ResourceSummary template : templateList)
        {
            String[] name = template.getName(false).split(TEMPLATE_NAME_SEPARATOR);
            
            // Without a profile, every three-part name is ignored.
            if (profileName == null && name.length == 3)
            {
                continue;
            }

            if (name[0].equalsIgnoreCase(contentType))
            {
                // Content type, session locale and profile all matching is the best case and ends
                // the search at once. The same with locale All scores 3 but keeps searching for an
                // exact locale.
                if (name.length == 3 && name[2].equalsIgnoreCase(profileName))
                {
                	if (name[1].equalsIgnoreCase(locale.getLocaleCode()))
                	{
                		// This is the absolute "best" match.  Use it.
                		excelTemplate = template;
                		break outerloop;
                	}
                	else if (name[1].equalsIgnoreCase(ALL_LOCALES))
                	{
                		excelTemplate = template;
                		matches = 3;
                	}
                }
                else if ((isDefault || matches < 2) &&
                		 name.length == 2 && (name[1].equalsIgnoreCase(locale.getLocaleCode()) ||
                		                      name[1].equalsIgnoreCase(ALL_LOCALES)))
                {
                	// First match on locale code
                	excelTemplate = template;
                	
                	// A two-part content-type name is taken while no content-type template has
                	// been chosen, or while the best so far scores below 2. Locale All scores 1
                	// and the exact locale 2, so X-All followed by X-<locale> ends on the second.
                	// In the opposite order the exact locale stays, because All does not outrank
                	// 2.
                	if (name.length == 2 && name[1].equalsIgnoreCase(ALL_LOCALES))
                	{
                		matches = 1;
                	}
                	else
                	{
                		matches = 2;
                	}
                }
                else if (isDefault && name.length == 1)
                {
                	// A bare content-type name is taken only while nothing for the content type
                	// has been chosen, and it leaves matches unchanged.
                	excelTemplate = template;
                }

                // Once any content-type template is chosen, isDefault becomes false and
                // DefaultTemplate names are ignored for the rest of the loop.
                if (excelTemplate == template)
                {
                	isDefault = false;
                }
            }
            else if (isDefault && name[0].equalsIgnoreCase(DEFAULT_TEMPLATE))
            {
            	// DefaultTemplate names are ranked the same way. A profile match with the exact
            	// locale always takes over and scores 3, while one with locale All does so only
            	// while matches is below 3. An exact two-part locale scores 2, and any other
            	// DefaultTemplate name is used only while matches is 0.
            	if (name.length == 3 && name[2].equalsIgnoreCase(profileName))
            	{
            		if (name[1].equalsIgnoreCase(locale.getLocaleCode()))
        			{
        				excelTemplate = template;
        				matches = 3;
        			}
            		else if (matches < 3 &&
            			     name[1].equalsIgnoreCase(ALL_LOCALES))
            		{
                		excelTemplate = template;
                		matches = 3;
            		}
            	}
            	else if (matches < 2 && name.length == 2 &&
            			 name[1].equalsIgnoreCase(locale.getLocaleCode()))
            	{
            		excelTemplate = template;
            		matches = 2;
            	}
            	else if (matches == 0)
            	{
            		excelTemplate = template;
            	}
            }
        }
        
        // Returns null when no name in the folder qualifies.
        return excelTemplate;
    }

    /**
     * Removes the template and reorders the definition sheet if 
     * it is the first one.
     * 
     * @param workBook
     */
    public static void removeTemplateSheet(Workbook workBook)
    {
        // Deleting the template sheet shifts later sheets left. If Definition ends up first, it is
        // moved back to the end.
        int templateIndex = workBook.getSheetIndex("template");

        if (templateIndex > -1)
        {
        	workBook.removeSheetAt(templateIndex); // Remove the template
        }

        if (workBook.getSheetIndex("Definition") == 0)
        {
            workBook.setSheetOrder("Definition", workBook.getNumberOfSheets() - 1);
        }
    }

    /**
     * Sets the cell value with a possible translation / conversion.
     * 
     * @param cell
     * @param style
     * @param value
     */
    private static Cell setCellValue(Cell cell, CellStyle style, Object value)
    {
    	// A null value leaves the cell's content unchanged and only sets the style. A value of a
    	// type not handled below, such as Boolean, is dropped the same way.
    	if (value != null)
    	{
    		if (value instanceof Cell)
    		{
    			// A Cell value is copied into this cell through ExcelUtil.copyCell. This is how
    			// populateObjectSheet replicates first-row template cells.
    			ExcelUtil.copyCell((Cell)value, cell);
    		}
    		else if (value instanceof String)
    		{
    			cell.setCellValue((String)value);
    		}
    		else if (value instanceof Number)
    		{
        		// The cell is switched to numeric before the value is set, so every Number lands
        		// as a double.
        		cell.setCellType(Cell.CELL_TYPE_NUMERIC);
    			cell.setCellValue(((Number)value).doubleValue());
    		}
    		else if (value instanceof Date)
    		{
    			cell.setCellValue((Date)value);
    		}
    		else if (value instanceof EnumType)
    		{
    		    // Each enum value becomes an object with value set to its name, description and
    		    // score when present, and a requires list naming attachment and/or comment. An
    		    // example result is [{"value":"A"},\n{"value":"B","score":2}].
    		    JSONArray jsonArray = new JSONArray();
                List<EnumVal> enumVals = ((EnumType)value).getValues();
                
                for (EnumVal enumVal : enumVals)
                {
                    JSONObject jsonObj = new JSONObject();
                    
                    jsonObj.put("value", enumVal.getName());
                    
                    if (enumVal.getDescription() != null)
                    {
                        jsonObj.put("description", enumVal.getDescription());
                    }
                    
                    if (enumVal.getScore() != null)
                    {
                        jsonObj.put("score", enumVal.getScore());
                    }
                    
                    if (enumVal.getIsAttachmentRequired() || enumVal.getIsCommentRequired())
                    {
                        JSONArray requiresArray = new JSONArray();
                        
                        if( enumVal.getIsAttachmentRequired() )
                        {
                            requiresArray.add("attachment");
                        }
                        if( enumVal.getIsCommentRequired() )
                        {
                            requiresArray.add("comment");
                        }
                        jsonObj.put("requires", requiresArray );
                    }
                    
                    jsonArray.add(jsonObj);
                }
                
                // A newline is inserted before every object after the first, so each option sits
                // on its own line in the cell. On an IOException the cell keeps its old content
                // but still receives the style.
                try
                {
                    String jsonValue = jsonArray.serialize();
                    jsonValue = jsonValue.replace(",{\"", ",\n{\"");
                    cell.setCellValue(jsonValue);
                }
                catch (IOException e)
                {
                }
    		}
    	}
    	
    	// The style is applied in every case, including a null value.
    	cell.setCellStyle(style);

    	return cell;
    }

    public static ExcelOutputSettings loadTemplateSettings(Workbook workBook, ExcelOutputSettings settings)
    {
        // Parameters are set on the result of settings.clone() and returned. Callers must keep the
        // returned object, as every method in this class does.
        ExcelOutputSettings updatedSettings = settings.clone();
        Sheet defSheet = workBook.getSheet("Definition");

        if (defSheet != null)
        {
            // Go through the page and load up all of the custom parameters.
            for (int i = 0; i <= defSheet.getLastRowNum(); i++)
            {
                // Column A is read as the parameter name and column B as its value, from row 0
                // down. Reading stops at the first missing row or missing first cell. Any name
                // found is set, including the useSystemNames and firstDataRow keys this class
                // writes.
                Row row = defSheet.getRow(i);
                Cell paramCell = row == null ? null : row.getCell(0);
                
                if (paramCell == null)
                {
                    return updatedSettings;
                }
                
                String param = paramCell.getStringCellValue();
                String value = ExcelUtil.getCell(defSheet, i, 1);

                updatedSettings.setParameter(param, value);
            }
        }
        
        return updatedSettings;
    }

    /**
     * Gets a collection of headers located in the first row.  A cell is considered to
     * be a header if it is labeled, or if there are no cells after that point. 
     * 
     * @param sheet
     * @param row
     */
    private static Map<String, Cell> getHeaderMap(Sheet sheet, Row row)
    {
    	// Labels are read as text through ExcelUtil.getCell, and collection stops at the first
    	// missing or blank cell. Every cell after that point is removed from the row. With labels
    	// in columns 0 to 3, a blank at 4 and a stray value at 6, column 6 is deleted. A repeated
    	// label keeps its rightmost cell.
    	Map<String, Cell> headerMap = new HashMap<String, Cell>();
    	boolean foundAllHeaders = false;

    	for (int i = 0; i <= row.getLastCellNum(); i++)
    	{
    		Cell cell = row.getCell(i);

    		if (cell != null)
    		{
        		if (foundAllHeaders)
        		{
        			row.removeCell(cell);
        		}
        		else
        		{
        			String header = ExcelUtil.getCell(sheet, row.getRowNum(), cell.getColumnIndex());
        			
        			if (header != null && header.length() > 0)
        			{
        				headerMap.put(header, cell);
        			}
        			else
        			{
                		foundAllHeaders = true;
             		}
        		}
    		}
    		else
    		{
    			foundAllHeaders = true;
    		}
    	}

    	return headerMap;
    }
    
    /**
     * Lists the columns based on the specified row.
     * 
     * @param sheet
     * @param row
     */
    private static Map<Integer, Cell> getColumnMap(Sheet sheet, Row row)
    {
    	// cellIterator returns only cells that exist, so empty columns get no entry in the map.
    	Map<Integer, Cell> columnMap = new HashMap<Integer, Cell>();
    	Iterator<Cell> itr = row.cellIterator();

    	while (itr.hasNext())
    	{
    		Cell cell = itr.next();

    		if (cell == null)
    		{
    			break;
    		}

    		columnMap.put(cell.getColumnIndex(), cell);
    	}

    	return columnMap;
    }
}
