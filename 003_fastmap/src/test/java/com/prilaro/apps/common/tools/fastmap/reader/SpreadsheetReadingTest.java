/*
 * Checks how FastMap reads input files: each test asks FMHandlerFactory for the handler class
 * named in the settings, reads the file into FMSheet objects and walks their rows as RowData. The
 * Excel tests build workbooks in memory with POI and save them through read, which keeps the
 * sheets in a field; the CSV test writes its text directly. Property fields added to a sheet
 * change what the rows read after them return: before mapping, values are keyed by column index,
 * and after it by property key.
 */
package com.prilaro.apps.common.tools.fastmap.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilaro.apps.common.tools.fastmap.configuration.InputSettings;
import com.prilaro.apps.common.tools.fastmap.csv.CSVInputSettings;
import com.prilaro.apps.common.tools.fastmap.csv.FMCSVHandler;
import com.prilaro.apps.common.tools.fastmap.excel.FMExcelHandler;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A FastMap workbook read through the file handler the reader asks FMHandlerFactory for, with the
 * handler class given in the input settings.
 */
public class SpreadsheetReadingTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by read, and each test reads at most once, so it holds that test's sheets.
	 */
	private List<FMSheet> sheets;

	/**
	 * The workbook must be saved because the handler reads from a path; the fixed file name means
	 * newFile would fail on a second call in the same test.
	 */
	private void read(XSSFWorkbook workbook) throws Exception {
		File file = folder.newFile("import.xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		InputSettings settings = new InputSettings();
		settings.setFileHandler(FMExcelHandler.class.getName());
		// The handler class named by setFileHandler is what the factory returns for the xlsx
		// extension.
		IFMHandler handler = FMHandlerFactory.getFMHandler(null, settings, "xlsx");
		sheets = handler.getFMSheets(file.getAbsolutePath(), settings);
	}

	@Test
	public void readsEverySheetRowByRow() throws Exception {
		XSSFWorkbook workbook = new XSSFWorkbook();
		Sheet risks = workbook.createSheet("Risk");
		Row header = risks.createRow(0);
		header.createCell(0).setCellValue("Name");
		header.createCell(1).setCellValue("Description");
		Row data = risks.createRow(1);
		// The spaces are trimmed on reading, so the cell reads as R1.
		data.createCell(0).setCellValue(" R1 ");
		// The newline comes back as CR LF.
		data.createCell(1).setCellValue("line1\nline2");
		// Column 2 stays empty and gets no entry in the read row; the boolean reads as the text
		// true.
		data.createCell(3).setCellValue(true);
		// The formula reads as its result, ab, not as its text.
		data.createCell(4).setCellFormula("CONCATENATE(\"a\",\"b\")");
		Calendar due = Calendar.getInstance();
		// clear zeroes the seconds and milliseconds, so the read value ends in :00.0.
		due.clear();
		due.set(2024, Calendar.MARCH, 5, 14, 30);
		CellStyle dateStyle = workbook.createCellStyle();
		// With a date format the reader returns a date-time string rather than the cell's number.
		dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("m/d/yy"));
		data.createCell(5).setCellValue(due);
		data.getCell(5).setCellStyle(dateStyle);
		// Row 2 is never created, so the sheet has a gap before R2.
		risks.createRow(3).createCell(0).setCellValue("R2");
		workbook.createSheet("Control").createRow(0).createCell(0).setCellValue("Name");
		read(workbook);

		assertEquals("Risk", sheets.get(0).getName());
		assertEquals(2, sheets.size());
		assertEquals("Control", sheets.get(1).getName());
		FMSheet sheet = sheets.get(0);
		// The first next returns the header row.
		assertEquals(Arrays.asList("Name", "Description"), sheet.next().getColumnValues());
		RowData row = sheet.next();
		assertEquals(1, row.getRowNum());
		LinkedHashMap<String, String> expected = new LinkedHashMap<String, String>();
		expected.put("0", "R1");
		expected.put("1", "line1\r\nline2");
		expected.put("3", "true");
		expected.put("4", "ab");
		expected.put("5", "2024-03-05 14:30:00.0");
		for (String column : expected.keySet()) {
			assertEquals(column, expected.get(column), row.getColumnValue(column));
		}
		// Exactly five entries, so the empty column 2 isn't read.
		assertEquals(expected.size(), row.getColumnValues().size());
		row = sheet.next();
		assertEquals("a missing row is read as an empty one", 2, row.getRowNum());
		assertTrue(row.getColumnValues().isEmpty());
		assertEquals("R2", sheet.next().getColumnValue("0"));
		assertFalse(sheet.hasNext());
	}

	@Test
	public void mappedColumnsAreReadByKeyAndNumbersFormattedInTextColumnsAreReported() throws Exception {
		XSSFWorkbook workbook = new XSSFWorkbook();
		Row row = workbook.createSheet("Risk").createRow(0);
		row.createCell(0).setCellValue("not mapped");
		row.createCell(1).setCellValue("Fraud");
		row.createCell(2).setCellValue(12.5);
		CellStyle money = workbook.createCellStyle();
		money.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("0.00"));
		row.getCell(2).setCellStyle(money);
		read(workbook);

		FMSheet sheet = sheets.get(0);
		// Column 0 gets no property field, so once fields are mapped it isn't read.
		sheet.addPropertyField(field(sheet, "Risk.Title", 1));
		sheet.addPropertyField(field(sheet, "Risk.Code", 2));
		RowData data = sheet.next();
		assertEquals("Fraud", data.getColumnValue("Risk.Title"));
		// Column 2 holds a number styled 0.00 in a text field; it is left out of the values and
		// reported with code PROP-0023 instead.
		assertEquals("only the good mapped cell is read", 1, data.getColumnValues().size());
		assertEquals(1, data.getValidationMessages().size());
		assertEquals("PROP-0023", data.getValidationMessages().get(0).getCode());
	}

	@Test
	public void aCsvFileIsReadWithTheDefaultCsvSettings() throws Exception {
		File file = folder.newFile("Risk.csv");
		// The rows cover non-ASCII UTF-8 text, a quoted field with a comma and doubled quotes, and
		// a one-cell row.
		Files.write(file.toPath(), "Name,Description\r\nR1,first\r\nZ\u00fcrich,caf\u00e9 \u20ac5\r\n\"Fjord, North\",\"say \"\"hi\"\"\"\r\nR2\r\n".getBytes(StandardCharsets.UTF_8));
		CSVInputSettings settings = new CSVInputSettings();
		settings.setFileHandler(FMCSVHandler.class.getName());
		// The sheet takes its name from the file name without its extension.
		FMSheet sheet = FMHandlerFactory.getFMHandler(null, settings, "csv").getFMSheets(file.getAbsolutePath(), settings).get(0);

		assertEquals("Risk", sheet.getName());
		assertEquals(Arrays.asList("Name", "Description"), sheet.next().getColumnValues());
		sheet.addPropertyField(field(sheet, "Risk.Title", 0));
		sheet.addPropertyField(field(sheet, "Risk.Description", 1));
		assertEquals("first", sheet.next().getColumnValue("Risk.Description"));
		assertEquals("the file is read as UTF-8", "caf\u00e9 \u20ac5", sheet.next().getColumnValue("Risk.Description"));
		// Read after the fields are mapped, the row still returns both values through
		// getColumnValues.
		assertEquals("quotes are dropped", Arrays.asList("Fjord, North", "say \"hi\""), sheet.next().getColumnValues());
		RowData row = sheet.next();
		assertEquals("a short row is read as far as it goes", Arrays.asList("R2"), row.getColumnValues());
		assertFalse(sheet.hasNext());
	}

	/** A text column, as PropertyFieldManager maps it from the header. */
	private static PropertyField field(FMSheet sheet, String key, int column) {
		// The field is made by the sheet, then given its key, zero-based column and data type 3.
		PropertyField field = sheet.createNewPropertyField();
		field.setPropertyKey(key);
		field.setColumnNumber(column);
		field.setDataType(3);
		return field;
	}
}
