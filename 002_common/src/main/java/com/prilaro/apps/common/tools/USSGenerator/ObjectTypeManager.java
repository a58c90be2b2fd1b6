/*
 * Reads the "ObjectLabels" sheet of an Excel workbook and turns each data row into an ObjectType,
 * which it registers with the shared ObjectTypeWrapper. USSUtility maps each column index to the
 * heading text of that column. Each later row starts with the object name in column 0 and holds
 * labels, per-view display orders, signature settings and auto-name settings in the other columns.
 * generateObjectLabels walks the cells of a row and acts on each cell's heading, while
 * setAutoNameInfo gathers the auto-name columns into one AutoNameInfo per row.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ObjectTypeManager {

	/**
	 * Name of the sheet generateObjectLabels looks up; it must match the workbook's tab name
	 * exactly.
	 */
	private static final String OBJECT_LABELS = "ObjectLabels";
	
	/* These string constants are defined in ObjectLabels excel file */
	private static final String AUTONAMED = "Autonamed";
	private static final String AUTONAME_CAN_BE_EDITED = "Autoname Can be Edited";
	private static final String AUTONAME_DEFAULT_PARENT_NAME = "Autoname Default Parent Name";
	private static final String AUTONAME_FORMAT = "Autoname Format";
	private static final String CASCADE_DELETE_INCLUDE_OBJECT_TYPES = "Cascade Delete Include Object Types";
	private static final String DISPLAY_LOCK_BUTTON_FCM = "Display Lock Button FCM";
	private static final String DISPLAY_LOCK_BUTTON_ORM = "Display Lock Button ORM";
	private static final String DISPLAY_LOCK_BUTTON_ITG = "Display Lock Button ITG";
	private static final String DISPLAY_LOCK_BUTTON_GCM = "Display Lock Button GCM";
	private static final String DISPLAY_LOCK_BUTTON_IA  = "Display Lock Button Audit";
	private static final String LOCKED_OBJECTS_ALLOWED_ASSO_FCM = "Locked Objects Allowed Associations FCM";
	private static final String LOCKED_OBJECTS_ALLOWED_ASSO_ORM = "Locked Objects Allowed Associations ORM";
	private static final String LOCKED_OBJECTS_ALLOWED_ASSO_ITG = "Locked Objects Allowed Associations ITG";
	private static final String LOCKED_OBJECTS_ALLOWED_ASSO_GCM = "Locked Objects Allowed Associations GCM";
	private static final String LOCKED_OBJECTS_ALLOWED_ASSO_IA = "Locked Objects Allowed Associations Audit";
	private static final String LOCK_CHILD_TYPES_FCM = "Lock Child Types FCM";
	private static final String LOCK_CHILD_TYPES_ORM = "Lock Child Types ORM";
	private static final String LOCK_CHILD_TYPES_ITG = "Lock Child Types ITG";
	private static final String LOCK_CHILD_TYPES_GCM = "Lock Child Types GCM";
	private static final String LOCK_CHILD_TYPES_IA = "Lock Child Types Audit";
	private static final String WORKFLOW_LOCK_OBJECT_TYPES = "Workflow Lock Object Types";
	/**
	 * Compared with equals against the heading text, so the heading cell must read exactly
	 * "Signature Permission".
	 */
	private static final String SINGATURE_PERMISSION="Signature Permission";
	private static final String SIGNATURE_CASCADE_FCM="Signature Cascade FCM";
	private static final String SIGNATURE_CASCADE_ORM="Signature Cascade ORM";
	private static final String SIGNATURE_CASCADE_ITG="Signature Cascade ITG";
	private static final String SIGNATURE_CASCADE_GCM="Signature Cascade GCM";
	private static final String SIGNATURE_CASCADE_IA="Signature Cascade Audit";
	private static final String SIGNATURE_CASCADE_ALL="Signature Cascade ALL";
	

	public ObjectTypeManager() {
	}

	/**
	 * Populates the ObjectTyeWrapper value objects with the data from
	 * ObjectLabel excel file.
	 */
	public static void generateObjectLabels(HSSFWorkbook workbook) {

		HSSFCell cell = null;
		int headingCount;
		/* Find the sheet with ObjectLabel data in excel file */
		HSSFSheet sheet = workbook.getSheet(OBJECT_LABELS);
		// The physical row count includes the heading row and bounds the row loop.
		int noOfRows = sheet.getPhysicalNumberOfRows();

		/* Populate a map with heading names and corresponding column numbers */
		Map headings = USSUtility.populateHeadings(sheet);
		// The heading count bounds the column loop, so any column at or past it is never read. For
		// example, with 10 headings only columns 1 through 9 are examined.
		headingCount = headings.size();

		// Starts at 1 because row 0 holds the headings.
		for (int i = 1; i < noOfRows; i++) {
			String heading;
			String cellValue = "";
			List fgrp = new ArrayList();

			/* Current row with ObjectLabel values */
			HSSFRow row = sheet.getRow(i);

			// A missing row ends the whole import rather than being skipped, so no row after it is
			// read.
			if (row == null)
				break;

			/* 1st cell of the current row gives object name */
			HSSFCell objectNamecell = row.getCell(0);
			// The same applies to a row whose first cell is empty: reading stops there.
			if (objectNamecell == null)
				break;
			
			// The text of column 0 becomes both the type's name and the key it is registered
			// under.
			String objectName = UssXmlManager.setCellValue(objectNamecell);
			ObjectType objectType = new ObjectType();			
			objectType.setName(objectName);
			// Reset to null for every row, so the first setAutoNameInfo call creates a fresh
			// holder for this row.
			AutoNameInfo autoNameInfo = null;
						
			for(int j = 1; j < headingCount; j++) {
				cell = row.getCell((short)j);
				// Empty cells are skipped, so the ObjectType keeps its defaults for those columns.
				if (cell == null) {
					continue;
				}
				
				cellValue = UssXmlManager.setCellValue(cell);
				// The headings map is keyed by Integer column index.
				heading = (String) headings.get(new Integer(j));
				 
				if (heading.equals("Singular Label")) {
					objectType.setSingularLabel(cellValue);
				} else if (heading.equals("Plural Label")) {
					objectType.setPluralLabel(cellValue);
				} else if (heading.equals("FCM Display Order")) {
					objectType.addDisplayOrder("FCM Detail View", cellValue);
				} else if (heading.equals("ORM Display Order")) {
					objectType.addDisplayOrder("ORM Detail View", cellValue);
				} else if (heading.equals("ITG Display Order")) {
					objectType.addDisplayOrder("ITG Detail View", cellValue);
				} else if (heading.equals("GCM Display Order")) {
					objectType.addDisplayOrder("GCM Detail View", cellValue);
				} else if (heading.equals("Audit Display Order")) {
					objectType.addDisplayOrder("Audit Detail View", cellValue);
				} else if (heading.equals("ALL Display Order")) {
					objectType.addDisplayOrder("Default", cellValue);
				} else if (heading.equals(SINGATURE_PERMISSION)){
					objectType.setSignaturePermission(cellValue);
				} else if (heading.equals(SIGNATURE_CASCADE_ALL)) {
					objectType.addSignatureCascade("Default", cellValue);
				} 
								
				// Called for every non-empty column whatever its heading, so the auto-name columns
				// may sit anywhere after column 1.
				autoNameInfo = setAutoNameInfo(autoNameInfo, cell, cellValue, heading, objectName);
				// The auto-name info is attached only once a usable format has been read, because
				// that is when setAutoNameInfo records the object type. For example, a row with
				// Autonamed "Yes" and a blank format gets no AutoNameInfo.
				if (autoNameInfo != null && USSUtility.isGood(autoNameInfo.getObjectTye())) {
					objectType.setAutoName(autoNameInfo);
				}	
			}

			// Keyed by object name, so a repeated name replaces the earlier ObjectType.
			UssXmlManager.getObjectTypeWrapper().addObjectType(objectType.getName(), objectType);
		}
	}
	
	/**
	 * Returns the holder that the caller passes into the next column's call. Given null, it only
	 * creates an empty AutoNameInfo and returns it without looking at the heading; later calls
	 * fill it in.
	 */
	private static AutoNameInfo setAutoNameInfo(AutoNameInfo autoNameInfo, HSSFCell cell, String cellValue,
		String heading, String objectType) {		
			
		if (autoNameInfo == null) {
			autoNameInfo = new AutoNameInfo();
		} else  {					
			UssXmlManager.setCellValue(cell);				

			if (heading.equals(AUTONAMED)) {
				// Only a case-insensitive "YES" sets the flag. Any other text, such as "Y" or
				// "true", leaves it unchanged.
				if (cellValue.equalsIgnoreCase("YES")) {
					autoNameInfo.setAutoName(true);
				}
			} else if (heading.equals(AUTONAME_CAN_BE_EDITED)) {
				if (cellValue.equalsIgnoreCase("YES")) {
					autoNameInfo.setEditable(true);
				} 
			} else if (heading.equals(AUTONAME_DEFAULT_PARENT_NAME)) {
				// The parent name is copied as read, even when it is empty.
				autoNameInfo.setParentName(cellValue);
			} else if (heading.equals(AUTONAME_FORMAT)) {
				// The format and the owning object type are set together, and only for a good
				// value. The recorded object type is what the caller checks before attaching the
				// info.
				if (USSUtility.isGood(cellValue)) {
					autoNameInfo.setFormat(cellValue);
					autoNameInfo.setObjectTye(objectType);
				}			
			}
		}

		return autoNameInfo;
	}
	
}
