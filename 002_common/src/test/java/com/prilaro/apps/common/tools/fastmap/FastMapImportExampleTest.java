package com.prilaro.apps.common.tools.fastmap;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prilaro.apps.common.tools.ToolRun;
import com.prilaro.apps.common.tools.fastmap.example.FastMapImportExample;

/**
 * The FastMap example run from its main on a platform home with the shipped configuration: a
 * workbook of business entities made from the shipped template imports, and imports again with
 * one description changed.
 */
public class FastMapImportExampleTest {
	private static final String PASSWORD = "fastmap-secret";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aWorkbookImportsTwice() throws Exception {
		ToolRun tools = new ToolRun(folder, PASSWORD);
		File omDir = tools.loadedConfigFolder();
		File workbook = workbook("first survey");
		String first = tools.run(omDir, FastMapImportExample.class, "OPAdministrator", PASSWORD, workbook.getPath()).output;
		assertTrue(first, first.contains("status 16") && first.contains("Load complete: 2 created, 0 updated"));

		workbook = workbook("second survey");
		String second = tools.run(omDir, FastMapImportExample.class, "OPAdministrator", PASSWORD, workbook.getPath()).output;
		assertTrue(second, second.contains("status 16") && second.contains("Load complete: 0 created, 1 updated, 0 deleted, 1 skipped")
				&& second.contains("0 errors"));
	}

	/** The shipped template with two entities of its own, the second described as given. */
	private File workbook(String description) throws Exception {
		Workbook workbook = WorkbookFactory.create(new FileInputStream(new File(ToolRun.CONFIG, "FastMapTemplate.xlsx")));
		Sheet entities = workbook.getSheet("Entities");
		entities.removeRow(entities.getRow(3));
		String[][] rows = { { "Fjord Office", "first survey" }, { "Harbour Office", description } };
		for (int i = 0; i < rows.length; i++) {
			entities.getRow(i + 1).getCell(0).setCellValue(rows[i][0]);
			entities.getRow(i + 1).getCell(1).setCellValue(rows[i][1]);
		}
		File file = folder.newFile(description.replace(' ', '-') + ".xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		return file;
	}
}
