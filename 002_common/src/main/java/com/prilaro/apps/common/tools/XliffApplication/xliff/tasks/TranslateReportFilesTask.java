/*
 * Adds each configured locale's translations to report XML files and writes each file back in
 * place. For every locale, runTask loads that locale's XLIFF mappings. Then, for each source
 * document, it makes sure the report declares a locale report variable that lists the locale's
 * code, and passes the variable's name to the Cognos visitors through a static setter. It then
 * runs every visitor over the nodes that visitor selects. The visitors share the static
 * nodeVisitors array and the task's xliffNodes and translationMap, so the mappings must be
 * populated before any document of that locale is visited.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.tasks;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.TranslationEventHandler;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.AbstractCognosReportVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.ChartTextVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.ReportDrillVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.SelectOptionsVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.TextItemVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.TitleVisitor;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos.V2_ChartTextVisitor;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TranslateReportFilesTask extends AbstractTask {

    /**
     * Visitors run in this array's order for every document; the instances are static, so every
     * task of this class shares them.
     */
    protected static AbstractNodeVisitor[] nodeVisitors = {
        new TextItemVisitor(),
        new TitleVisitor(),
        new ChartTextVisitor(),
        new V2_ChartTextVisitor(),
        new SelectOptionsVisitor(),
        new ReportDrillVisitor() 
    };
    
    
    public TranslateReportFilesTask(Node taskNode, List<Locale> locales) throws IOException, SAXException, TransformerException, ParserConfigurationException { 
        super(taskNode, locales);
    }

	@Override
	public void runTask() throws TransformerException, IOException, SAXException, ParserConfigurationException {
	    
	    for (Locale locale : locales) {
	        // Reloads the mappings for this locale; everything below reads xliffNodes and
	        // translationMap, so this must come before the document loop.
	        populateXliffMappings(locale);
	        for (XMLDocument sourceDocument : sourceDocuments) {
	            String refVariableValue = XMLUtil.getRefVariableValue(sourceDocument);
	            
         	    // A null value means no existing locale variable reference was found, so the whole
         	    // variable structure is built; otherwise only this locale's code is added to the
         	    // value lists already present.
         	    if (refVariableValue == null) {
         	        refVariableValue = createReportVariableNode(sourceDocument, locale.getCognosCode());
         	    }
         	    else {
         	        updateReportVariableList(sourceDocument, locale.getCognosCode()); 
         	    }
         	    
         	    // Set per document before any visitor runs, because the Cognos visitors read it as
         	    // static state rather than as an argument.
         	    AbstractCognosReportVisitor.setDefaultRefVariable(refVariableValue);
         	    
	            TranslationEventHandler.eventHandler().simpleNotice("\r\nAdding {0} translations to report XML file\r\nFile: {1}", new String[]{locale.getName(), sourceDocument.file});
	            
	            int count = 0;
	            for (AbstractNodeVisitor visitor: nodeVisitors) {
	                
	                NodeList stringList = visitor.getNodeList(sourceDocument); 
	                int numberStrings = stringList.getLength();
	                for (int j = 0; j < numberStrings; j++) {
	                    // Counted for every selected node, whether or not the visitor below
	                    // translates it, so the reported total is the number of selected nodes.
	                    count++;

	                    if (visitor instanceof AbstractCognosReportVisitor) {
    	                    // The XLIFF node map goes in as the key map and translationMap as the
    	                    // text map, so lookups go by unique key first and by English text
    	                    // second.
    	                    visitor.translateNode((Element) stringList.item(j), sourceDocument, xliffNodes, translationMap, locale, defaultLocale);
	                    }
	                }
	            }
	            
	            // Overwrites the source file with the modified DOM once all visitors have run for
	            // this locale.
	            XMLUtil.outputDOM(sourceDocument.dom, sourceDocument.file, true, false);
	            TranslationEventHandler.eventHandler().simpleNotice("Nodes translated: {0}", String.valueOf(count));
	        }
	    }
	}
	
	public String createReportVariableNode(XMLDocument xmlDocument, String locale) throws TransformerException {
	    
	    String xpath = XMLUtil.transform("/report/reportVariables");
	    Element variableListElement = (Element) XPathAPI.selectSingleNode(xmlDocument.dom, xpath);
	    if (variableListElement == null) {
	        Element rootElement = (Element) XPathAPI.selectSingleNode(xmlDocument.dom, XMLUtil.transform("/report"));
	        variableListElement = xmlDocument.dom.createElement("reportVariables");
	        rootElement.appendChild(variableListElement);
	    }
	    // The xpath string grows one step at a time, so each later lookup is scoped under the
	    // elements found or created above.
	    xpath += XMLUtil.transform("/reportVariable[@type=\"locale\"]");
	    Element variableElement = (Element) XPathAPI.selectSingleNode(xmlDocument.dom, xpath);
	    String refVariableValue = XMLUtil.generateDefaultRefVariable(xmlDocument);
	    if (variableElement == null) {
	        variableElement = xmlDocument.dom.createElement("reportVariable");
	        variableElement.setAttribute("name", refVariableValue);
	        variableElement.setAttribute("type", "locale");
	        variableListElement.appendChild(variableElement);
	    }
	    
	    Element expressionElement = (Element) XPathAPI.selectSingleNode(xmlDocument.dom, xpath + XMLUtil.transform("/reportExpression"));
	    if (expressionElement == null) {
	        expressionElement = xmlDocument.dom.createElement("reportExpression");
	        Node expressionText = xmlDocument.dom.createTextNode("ReportLocale()");
	        expressionElement.appendChild(expressionText);
	        variableElement.appendChild(expressionElement);
	    }
	    
	    xpath += XMLUtil.transform("/variableValues");
	    Element variableValueListElement = (Element) XPathAPI.selectSingleNode(xmlDocument.dom, xpath);
	    if (variableValueListElement == null) {
	        variableValueListElement = xmlDocument.dom.createElement("variableValues");
	        variableElement.appendChild(variableValueListElement);
	    }
	    
	    xpath += XMLUtil.transform("/variableValue[@value=\"" + locale + "\"]");
	    Element variableValueElement = (Element) XPathAPI.selectSingleNode(xmlDocument.dom, xpath);
	    if (variableValueElement == null) {
	        variableValueElement = xmlDocument.dom.createElement("variableValue");
	        variableValueElement.setAttribute("value", locale);
	        variableValueListElement.appendChild(variableValueElement);
	    }
	    
	    return refVariableValue;
	}
	
	/**
	 * Adds a variableValue for the locale code to every variableValues list, under any locale-type
	 * report variable, that lacks one; lists that already hold the code are left alone, so repeat
	 * runs add no duplicates.
	 */
	private static void updateReportVariableList(XMLDocument xmlDocument, String localeCode) throws TransformerException {
	    
	    String xpath = XMLUtil.transform("/report/reportVariables/reportVariable[@type=\"locale\"]/variableValues");
	    NodeList reportVariables = XPathAPI.selectNodeList(xmlDocument.dom, xpath);
	    int variableListLength = reportVariables.getLength();
	    for (int i = 0; i < variableListLength; i++) {
	        Node variable = reportVariables.item(i);
	        
	        String xp = "variableValue[@value=\"" + localeCode + "\"]";
	        Node variableValue = XPathAPI.selectSingleNode(variable, xp);
	        if (variableValue == null) {
	            Element newVariableValue = xmlDocument.dom.createElement("variableValue");
	            newVariableValue.setAttribute("value", localeCode);
	            variable.appendChild(newVariableValue);
	        }
	    }
	}
	
}
