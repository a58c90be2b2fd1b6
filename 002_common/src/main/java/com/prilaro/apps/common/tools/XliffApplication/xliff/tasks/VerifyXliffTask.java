/*
 * Checks the XLIFF file and the source files against each other in two passes and reports each
 * mismatch through the event handler. The constructor fills the source-node map. runTask then
 * loads the default locale's XLIFF mappings and reports every XLIFF key with no matching source
 * node. Next it checks each source node that accepts verification against its trans-unit,
 * reporting keys absent from the XLIFF.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.tasks;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.TranslationEventHandler;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class VerifyXliffTask extends AbstractTask {

	public VerifyXliffTask(Node taskNode, List<Locale> locales) throws IOException, SAXException, TransformerException, ParserConfigurationException { 
	    super(taskNode, locales);
	    populateMappings();
	}

	@Override
	public void runTask() throws TransformerException, IOException, SAXException, ParserConfigurationException {
		// The XLIFF is read once run() has set the default XLIFF path.
		populateXliffMappings(defaultLocale);
		TranslationEventHandler.eventHandler().simpleNotice("\r\nVerifying XLIFF nodes against source files", "");

		int count = 0;
		for (String xliffKey: xliffNodes.keySet()) {
		    AbstractSourceNode sourceNode = sourceNodes.get(xliffKey);
		    TransUnitNode transUnitNode = xliffNodes.get(xliffKey);
		    if (sourceNode == null) TranslationEventHandler.eventHandler().xliffMissingXMLSourceKey(xliffKey, transUnitNode);
		    // Counts every XLIFF key, whether or not it matched a source node.
		    count++;
		}
		TranslationEventHandler.eventHandler().simpleNotice("XLIFF nodes verified: {0}", String.valueOf(count));

		TranslationEventHandler.eventHandler().simpleNotice("\r\nVerifying source nodes against XLIFF file", "");
		count = 0;
		for (String sourceKey: sourceNodes.keySet()) {
		    AbstractSourceNode sourceNode = sourceNodes.get(sourceKey);
		    // Source nodes whose verifyNode() returns false are skipped but still counted below.
		    if (sourceNode.verifyNode()) {
                TransUnitNode transUnitNode = xliffNodes.get(sourceKey);
                if (transUnitNode == null) {
                    TranslationEventHandler.eventHandler().xmlSourceMissingXliffKey(sourceKey, sourceNode);
                }
                else {
                    // Comparing the node with its trans-unit and reporting any difference is
                    // handed to the source node's verify.
                    sourceNode.verify(sourceKey, transUnitNode);
                }

		    }
		    count++;
		}
		TranslationEventHandler.eventHandler().simpleNotice("XLIFF nodes verified: {0}", String.valueOf(count));
		
	}
}
