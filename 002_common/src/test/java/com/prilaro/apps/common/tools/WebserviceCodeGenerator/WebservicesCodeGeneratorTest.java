/*
 * Checks the webservice code generator end to end: mapping XML files go into a temporary folder,
 * generate runs the generator's main in a child JVM, and the test reads the Java sources it writes
 * under the output folder. The first test also compiles the generated VO classes with the system
 * compiler, against a minimal base class written beside them. All file text passes through read
 * and write as UTF-8. The TemporaryFolder rule gives each test fresh folders, so the two tests
 * share no files.
 */
package com.prilaro.apps.common.tools.WebserviceCodeGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool run from its main on a webservices mapping file: it writes the VO classes of the content
 * types reachable from the business entity, the object factory, the service interface and its
 * implementation.
 */
public class WebservicesCodeGeneratorTest {
	/**
	 * JUnit creates a fresh temporary folder before each test and deletes it afterwards; every
	 * mapping, output, log and class folder is made inside it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void generatesTheClassesOfTheMappedContentTypes() throws Exception {
		File mappings = folder.newFolder("mappings");
		// The relationships chain SOXBusEntity to SOXRisk to SOXControl to SOXDocument, with
		// SOXBusEntity also its own child. This file gives infos only for the business entity and
		// for the unexposed SOXDocument, and leaves SOXRisk and SOXControl to the second file.
		write(new File(mappings, "ws-mapping.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<webservicesMapping>\n"
				+ "  <contentTypeRelationship parent=\"SOXBusEntity\" child=\"SOXBusEntity\"/>\n"
				+ "  <contentTypeRelationship parent=\"SOXBusEntity\" child=\"SOXRisk\"/>\n"
				+ "  <contentTypeRelationship parent=\"SOXRisk\" child=\"SOXControl\"/>\n"
				+ "  <contentTypeRelationship parent=\"SOXControl\" child=\"SOXDocument\"/>\n"
				+ "  <contentTypeInfo name=\"SOXBusEntity\" expose=\"true\" voObjectName=\"BusinessEntity\" methodName=\"BusinessEntities\"/>\n"
				+ "  <contentTypeInfo name=\"SOXDocument\" expose=\"false\" voObjectName=\"Attachment\" methodName=\"Attachments\"/>\n"
				+ "</webservicesMapping>\n");
		// a second mapping file adds to the first
		write(new File(mappings, "ws-mapping-2.xml"), "<webservicesMapping>\n"
				+ "  <contentTypeInfo name=\"SOXRisk\" expose=\"true\" voObjectName=\"Risk\" methodName=\"Risks\"/>\n"
				+ "  <contentTypeInfo name=\"SOXControl\" expose=\"true\" voObjectName=\"Control\" methodName=\"Controls\"/>\n"
				+ "</webservicesMapping>\n");
		File out = folder.newFolder("generated");

		// Both mapping file names go as one comma-separated argument, read from the mappings
		// folder; without the second file, Risk and Control would have no infos.
		generate(out, mappings, "ws-mapping.xml,ws-mapping-2.xml");

		File vo = new File(out, "com/prilaro/webservices/compliance/vo");
		// The three classes are BusinessEntity, Risk and Control, since SOXDocument has expose
		// false. The count is taken before ComplianceObject.java is added to this folder below.
		assertEquals(3, vo.list().length);
		String risk = read(new File(vo, "Risk.java"));
		assertTrue(risk, risk.contains("public class Risk extends ComplianceObject implements Serializable{"));
		// SOXControl is the child of SOXRisk, so the setter name comes from Control's methodName
		// and the array type from its voObjectName.
		assertTrue(risk, risk.contains("public void setControls(Control[] control){"));
		assertTrue(risk, risk.contains("public Control[] getControls(){"));
		assertFalse("not exposed", new File(vo, "Attachment.java").exists());
		String factory = read(new File(out, "com/prilaro/webservices/compliance/internal/BaseComplianceObjectUtil.java"));
		// The factory text is matched with its newline and exact indent, so a change to the
		// generator's formatting fails this assertion.
		assertTrue(factory, factory.contains("if (contentTypeName.equals(\"SOXRisk\")){\n            compObject = new Risk();"));
		String service = read(new File(out, "com/prilaro/webservices/compliance/IComplianceWebServices.java"));
		assertTrue(service, service.contains("public com.prilaro.webservices.compliance.vo.Control[] getControls(com.prilaro.webservices.security.SecurityToken token, long parentId,"));
		String support = read(new File(out, "com/prilaro/webservices/compliance/internal/ComplianceWebServicesSupport.java"));
		assertTrue(support, support.contains("cwsManager.getComplianceObjects(\"SOXControl\", token, parentId, selectionFilters);"));

		// The VO classes compile against their base class
		write(new File(vo, "ComplianceObject.java"), "package com.prilaro.webservices.compliance.vo;\npublic class ComplianceObject {}\n");
		// Compiled classes go to their own folder; run returns 0 only when every listed source
		// compiles, and the null streams leave diagnostics on the console.
		File classes = folder.newFolder("classes");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				new File(vo, "BusinessEntity.java").getPath(), new File(vo, "Risk.java").getPath(),
				new File(vo, "Control.java").getPath(), new File(vo, "ComplianceObject.java").getPath()));
	}

	@Test
	public void anExposedTypeWithoutChildrenGetsItsClass() throws Exception {
		// SOXDocument is exposed here and sits below SOXIssue, which sits below the business
		// entity, so the leaf type with no children must still get a VO class and a service
		// getter.
		File mappings = folder.newFolder("leaf");
		write(new File(mappings, "issues.xml"), "<webservicesMapping>\n"
				+ "  <contentTypeRelationship parent=\"SOXBusEntity\" child=\"SOXIssue\"/>\n"
				+ "  <contentTypeRelationship parent=\"SOXIssue\" child=\"SOXDocument\"/>\n"
				+ "  <contentTypeInfo name=\"SOXBusEntity\" expose=\"true\" voObjectName=\"Unit\" methodName=\"Units\"/>\n"
				+ "  <contentTypeInfo name=\"SOXIssue\" expose=\"true\" voObjectName=\"Finding\" methodName=\"Findings\"/>\n"
				+ "  <contentTypeInfo name=\"SOXDocument\" expose=\"true\" voObjectName=\"Paper\" methodName=\"Papers\"/>\n"
				+ "</webservicesMapping>\n");
		File out = folder.newFolder("leafOut");
		generate(out, mappings, "issues.xml");
		String paper = read(new File(out, "com/prilaro/webservices/compliance/vo/Paper.java"));
		assertTrue(paper, paper.contains("public class Paper extends ComplianceObject"));
		assertTrue(read(new File(out, "com/prilaro/webservices/compliance/IComplianceWebServices.java")).contains("Paper[] getPapers("));
	}

	/** Runs the tool from its main in a JVM of its own on the mapping files; it must end with status 0. */
	private void generate(File out, File mappings, String files) throws Exception {
		// The child's output and error streams both go to this log, whose text becomes the failure
		// message when the exit status is not 0.
		File log = folder.newFile();
		// The child uses the running JVM's java binary and class path, so it finds the generator
		// and its libraries; its arguments are the output folder, the mappings folder and the file
		// list, in that order.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), WebservicesCodeGenerator.class.getName(), out.getPath(),
				mappings.getPath(), files).redirectErrorStream(true).redirectOutput(log).start();
		// waitFor with a timeout returns false if the child hasn't ended within a minute, and the
		// assertion then fails before exitValue, which throws on a running process.
		assertTrue(process.waitFor(1, TimeUnit.MINUTES));
		String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertEquals(output, 0, process.exitValue());
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
