/*
 * Runs the FastMap import example's main through ToolRun against the platform home whose
 * configuration ToolRun loads, and checks the printed status, load summary and error lines.
 * workbook edits the shipped template's Entities sheet, and tasks builds a new workbook with a
 * Definition sheet naming the profile and a SOXTask sheet. Each test gets its own ToolRun on the
 * temporary folder. The second test loads extra configuration with the object manager before it
 * imports.
 */
package com.prilaro.apps.common.tools.fastmap;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.prilaro.apps.common.tools.ToolRun;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerLocal;
import com.prilaro.apps.common.tools.fastmap.example.FastMapImportExample;

/**
 * The FastMap example run from its main on a platform home with the shipped configuration: a
 * workbook of business entities made from the shipped template imports, and imports again with
 * one description changed.
 */
public class FastMapImportExampleTest {
	/**
	 * Given to ToolRun and passed to every run as the OPAdministrator's password.
	 */
	private static final String PASSWORD = "fastmap-secret";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aWorkbookImportsTwice() throws Exception {
		ToolRun tools = new ToolRun(folder, PASSWORD);
		File omDir = tools.loadedConfigFolder();
		File workbook = workbook("first survey");
		// The example takes the user, password and workbook path; output is the console text of
		// that run.
		String first = tools.run(omDir, FastMapImportExample.class, "OPAdministrator", PASSWORD, workbook.getPath()).output;
		// Both entities of the new workbook are created on the first import.
		assertTrue(first, first.contains("status 16") && first.contains("Load complete: 2 created, 0 updated"));

		workbook = workbook("second survey");
		String second = tools.run(omDir, FastMapImportExample.class, "OPAdministrator", PASSWORD, workbook.getPath()).output;
		// On the second import the first entity is unchanged and is skipped, while the second,
		// whose description went from first survey to second survey, is updated.
		assertTrue(second, second.contains("status 16") && second.contains("Load complete: 0 created, 1 updated, 0 deleted, 1 skipped")
				&& second.contains("0 errors"));
	}

	@Test
	public void aTaskSheetLoadsItsClassifierColumnInTheStoredFormAndRefusesOtherText() throws Exception {
		ToolRun tools = new ToolRun(folder, PASSWORD);
		File omDir = tools.loadedConfigFolder();
		// the tasks' parent issue, and issues in the profile
		Files.write(new File(omDir, "quay-op-config.xml").toPath(), ("<openpagesConfiguration><objectProfiles><objectProfile"
				+ " name=\"Default Profile\"><includedObjectType name=\"SOXIssue\" displayOrder=\"6\"/></objectProfile></objectProfiles>"
				+ "<nonFormBasedResources><resource name=\"/_op_sox/Project/Default/ICDocumentation/SOXIssue/Quay Findings.txt\""
				+ " shortName=\"Quay Findings.txt\" parentFolder=\"/_op_sox/Project/Default/ICDocumentation/SOXIssue\" resourceType=\"Asset\""
				+ " subResourceType=\"Normal\" visibilityType=\"Normal\" contentType=\"SOXIssue\" inheritAcls=\"true\"/>"
				+ "</nonFormBasedResources></openpagesConfiguration>").getBytes(StandardCharsets.UTF_8));
		// Loads quay-op-config.xml from the config folder, adding SOXIssue to Default Profile and
		// the Quay Findings resource that the task rows name as their parent.
		tools.run(omDir, ObjectManagerLocal.class, "load", "configuration", "OPAdministrator", PASSWORD, omDir.getPath(), "quay");
		// The Category Suggestion cell in JSON form; the first workbook adds a second row holding
		// the plain text Audit.
		String suggested = "{\"classifierType\":\"Enumeration\",\"suggestions\":[{\"selected\":true,\"suggestion\":[{\"enumTypeId\":9,"
				+ "\"value\":\"Audit\",\"label\":\"Audit\"}]}],\"inputText\":\"Audit the quay\",\"classifierAccessTime\":1800000000000}";
		// Two suggestions make two task rows, and the plain-text row, the second one, is reported
		// as row 3 with the only error.
		String refused = tools.run(omDir, FastMapImportExample.class, "OPAdministrator", PASSWORD, tasks(suggested, "Audit").getPath()).output;
		assertTrue(refused, refused.contains("ERROR PROP-0028 (sheet SOXTask, row 3)") && refused.contains("1 errors"));
		String loaded = tools.run(omDir, FastMapImportExample.class, "OPAdministrator", PASSWORD, tasks(suggested).getPath()).output;
		// With only the JSON cell, the single task is created.
		assertTrue(loaded, loaded.contains("Load complete: 1 created"));
	}

	/** A workbook of tasks below the issue Quay Findings, one per Category Suggestion given. */
	private File tasks(String... suggestions) throws Exception {
		Workbook workbook = new XSSFWorkbook();
		workbook.createSheet("Definition").createRow(0).createCell(0).setCellValue("profileName");
		workbook.getSheet("Definition").getRow(0).createCell(1).setCellValue("Default Profile");
		Sheet tasks = workbook.createSheet("SOXTask");
		// i runs up to suggestions.length inclusive because row 0 is the header, so n suggestions
		// make n+1 rows with suggestion i-1 in row i.
		for (int i = 0; i <= suggestions.length; i++) {
			Row row = tasks.createRow(i);
			String[] cells = i == 0 ? new String[] { "Name", "Owner", "Parent Objects", "Parent Object Types", "Category Suggestion" }
					: new String[] { "Quay task " + i, "OPAdministrator", "Quay Findings", "SOXIssue", suggestions[i - 1] };
			for (int j = 0; j < cells.length; j++) {
				row.createCell(j).setCellValue(cells[j]);
			}
		}
		// The row count in the name keeps a test's two workbooks apart, since newFile fails on an
		// existing name.
		File file = folder.newFile("tasks" + suggestions.length + ".xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		return file;
	}

	/** The shipped template with two entities of its own, the second described as given. */
	private File workbook(String description) throws Exception {
		// ToolRun.CONFIG is the folder that holds the shipped FastMapTemplate.xlsx.
		Workbook workbook = WorkbookFactory.create(new FileInputStream(new File(ToolRun.CONFIG, "FastMapTemplate.xlsx")));
		Sheet entities = workbook.getSheet("Entities");
		// Row index 3 of the template is dropped, and rows 1 and 2 are filled below.
		entities.removeRow(entities.getRow(3));
		String[][] rows = { { "Fjord Office", "first survey" }, { "Harbour Office", description } };
		for (int i = 0; i < rows.length; i++) {
			entities.getRow(i + 1).getCell(0).setCellValue(rows[i][0]);
			entities.getRow(i + 1).getCell(1).setCellValue(rows[i][1]);
		}
		// The name comes from the description, so first survey becomes first-survey.xlsx and each
		// call gets its own file.
		File file = folder.newFile(description.replace(' ', '-') + ".xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		return file;
	}
}
