/*
 * Reads a POI worksheet one row at a time and turns each row into a RowData. Values are keyed by
 * the configured property keys, or by column index strings when no property field was added.
 * setWorkSheet must be called before hasNext or next.
 */
package com.prilaro.apps.common.tools.fastmap.excel;

import com.prilaro.apps.common.tools.fastmap.logging.OPMessage;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;
import com.prilaro.apps.common.tools.fastmap.reader.FMSheet;
import com.prilaro.apps.common.tools.fastmap.reader.RowData;
import com.prilaro.apps.common.tools.fastmap.reader.RowDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class FMExcelSheet extends FMSheet {
	private Sheet workSheet = null;
	private RowData rowData = null;
	/**
	 * Starts at -1 because next advances the index before reading, so the first call reads row 0.
	 * getCurrentRowNumber returns -1 until then.
	 */
	private int rowIdx = -1;
	public FMExcelSheet(String name) {
		super(name);
	}
	public void setWorkSheet(Sheet workSheet) {
		this.workSheet = workSheet;
	}
	public int getCurrentRowNumber() {
		return rowIdx;
	}
	public boolean hasNext() {
		// getLastRowNum is zero-based. With rows 0 to 4 this stays true while rowIdx is below 4,
		// which allows five calls to next.
		if (workSheet.getLastRowNum()>rowIdx) return true;
		return false;
	}
	public RowData next() {
		++rowIdx;
		LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
		List<OPMessage> validationMessages = new ArrayList<OPMessage>();
		// A null row gives a RowData with an empty value map and no messages.
		Row row = workSheet.getRow(rowIdx);
		if (row != null) {
			if (colProperties != null) {
				List<PropertyField> propertyFields = new ArrayList<PropertyField>(this.colProperties.values());
				for (PropertyField propertyField : propertyFields) {
					// A cell whose format does not fit the field's data type adds no value. It
					// records a PROP-0023 message carrying the sheet, row and field instead.
					if (ExcelUtil.isCellFormatedCorrectly(workSheet, rowIdx, propertyField.getColumnNumber(), propertyField.getDataType())) {
						String value = ExcelUtil.getCell(workSheet, rowIdx, propertyField.getColumnNumber(), propertyField.getDisplayType());
						data.put(propertyField.getPropertyKey(), value);
					} else {
						validationMessages.add(new OPMessage("PROP-0023",
								"", getName(),
								rowIdx, propertyField));
						continue;
					}
				}
			} else {
				Iterator<Cell> itr = row.cellIterator();
				while (itr.hasNext()) {
					Cell cell = itr.next();
					String value = ExcelUtil.getCell(workSheet, rowIdx, cell.getColumnIndex());
					// Only cells that exist are visited, so blank columns leave gaps. A row with
					// cells in columns 0 and 2 gives keys "0" and "2".
					data.put(Integer.toString(cell.getColumnIndex()), value);
				}	
			}
		}
		RowDefinition definition = new RowDefinition(rowIdx, this.getName(), this.colProperties);
		rowData = new RowData(definition, data, validationMessages);
		return rowData;
	}
	public void remove(){}
	@Override
	public PropertyField createNewPropertyField() {
		return new PropertyFieldExcel();
	}
	@Override
	public void addPropertyField(PropertyField field) {
		// The map is created on first use. LinkedHashMap keeps insertion order, and next follows
		// that order. A repeated key replaces the earlier field but keeps its position.
		if (colProperties == null) colProperties = new LinkedHashMap<String, PropertyField>();
		colProperties.put(field.getPropertyKey(), field);
	}
}
