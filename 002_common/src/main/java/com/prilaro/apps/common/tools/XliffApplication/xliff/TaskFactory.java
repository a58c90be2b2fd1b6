/*
 * Picks the task class from the task element's type attribute and builds it, handing the element
 * and the run's locale list to its constructor unchanged. Matching ignores case, so "CreateXLIFF"
 * also builds a CreateXliffTask. Any checked exception a task constructor throws while it sets
 * itself up passes straight to the caller. A type that names no task fails at once, before any
 * task is built.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff;

import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.AbstractTask;
import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.ConvertKeysToStringsTask;
import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.CreateXliffTask;
import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.ObfuscateLoaderFilesTask;
import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.TranslateLoaderFilesTask;
import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.TranslateReportFilesTask;
import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.VerifyXliffTask;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Builds the task that a task element of the tasks file describes. Its type attribute names the
 * task class without the "Task" ending, in any case: createXliff, verifyXliff,
 * translateLoaderFiles, translateReportFiles, convertKeysToStrings or obfuscateLoaderFiles.
 */
public class TaskFactory {
	
	public static AbstractTask getTaskInstance(Node taskNode, List<Locale> locales) throws IOException, SAXException, TransformerException, ParserConfigurationException {
		// The task node must be an element, because DOM nodes of other kinds have no attribute map
		// and getAttributes returns null for them.
		Attr typeAttr = (Attr) taskNode.getAttributes().getNamedItem("type");
		// A missing type attribute becomes "", which matches no branch. Spaces around the value
		// are trimmed, so " verifyXliff " still builds a VerifyXliffTask.
		String type = (typeAttr == null) ? "" : typeAttr.getValue().trim();
		
		if ("createXliff".equalsIgnoreCase(type)) {
			return new CreateXliffTask(taskNode, locales);
		} else if ("verifyXliff".equalsIgnoreCase(type)) {
			return new VerifyXliffTask(taskNode, locales);
		} else if ("translateLoaderFiles".equalsIgnoreCase(type)) {
			return new TranslateLoaderFilesTask(taskNode, locales);
		} else if ("translateReportFiles".equalsIgnoreCase(type)) {
			return new TranslateReportFilesTask(taskNode, locales);
		} else if ("convertKeysToStrings".equalsIgnoreCase(type)) {
			return new ConvertKeysToStringsTask(taskNode, locales);
		} else if ("obfuscateLoaderFiles".equalsIgnoreCase(type)) {
			return new ObfuscateLoaderFilesTask(taskNode, locales);
		}
		// The message shows the trimmed value, so a missing attribute reads "Unknown task type: "
		// with nothing after it.
		throw new IllegalArgumentException("Unknown task type: " + type);
	}
}
