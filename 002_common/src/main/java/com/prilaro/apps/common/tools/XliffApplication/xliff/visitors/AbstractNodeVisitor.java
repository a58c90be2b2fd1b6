/*
 * Base for visitors that select translatable elements from an XML document by XPath, turn them
 * into XLIFF trans-units, and write translations back. Subclasses supply the selection paths, the
 * locale attribute path, the element name and the source-node factory. The shared code gathers
 * matches from all paths into one list, extracts one trans-unit per translation attribute with a
 * usable value, and resolves translations first by unique key and then by English text. For
 * merge-type documents, translated attributes go to a separate element found or created under a
 * translation root instead of onto the source element.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.NodeListContainingMultipleNodeLists;
import com.prilaro.apps.common.tools.XliffApplication.XliffConstants;
import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.TranslationEventHandler;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.ObfuscateLoaderFilesTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractNodeVisitor {
    
    protected abstract String[] getSelectionXPaths();
    
    public abstract String[] getDefinitionNodeSelectionXPaths();
    
    public abstract String getLocaleXPath();
    
    /**
     * Defaults to the plain selection paths; a subclass may return paths containing {locale},
     * which getNodeListByLocale replaces.
     */
    public String[] getSelectionXPathsByLocale() {
        return getSelectionXPaths();
    }
    
    /**
     * Path under which merge-type translations are written; it may contain {locale}, and a leading
     * /openpagesConfiguration makes it resolve from the document element.
     */
    public String getTranslationRoot() {
        return "";
    }
    
    public abstract String getNodeName();
    
    // This method instantiates a new node of the appropriate type for translation (e.g. translating a node)
    public abstract AbstractSourceNode instantiateNode(Element node, XMLDocument document);
    
    // This method instantiates a new node of the appropriate type for node definition (e.g. adding a definition node)
    public abstract AbstractNode instantiateDefinitionNode(Element node, XMLDocument document);
    
    /**
     * Writes the locale name into the attribute selected by getLocaleXPath, changing the document
     * in place; a null path or no match leaves it untouched. The path must select an attribute
     * node, since the result is cast to Attr.
     */
    public XMLDocument prepareDocumentForTranslation(XMLDocument targetDocument, String localeName) throws TransformerException {
        String localeXpath = getLocaleXPath();
        if  (localeXpath == null) return targetDocument;
        Attr localeStringsNameAttribute = (Attr) XPathAPI.selectSingleNode(targetDocument.dom, localeXpath);
        if (localeStringsNameAttribute != null) {
            localeStringsNameAttribute.setValue(localeName);
        }
        return targetDocument;
    }
    
    public TransUnitNode[] visitNode(Element node, XMLDocument parent, Locale locale) throws TransformerException {
        AbstractSourceNode sourceNode = instantiateNode(node, parent);
        List<TransUnitNode> transUnitList = extractTransUnits(sourceNode);
        if (transUnitList != null) {
            // An empty array comes back when no attribute has a usable value.
            return transUnitList.toArray(new TransUnitNode[0]);
        }
        return null;
    }
    
    /**
     * Pairs translationAttributes()[i] with getUniqueKeys()[i] by index, so the key array must be
     * aligned with the attribute array and at least as long. Attributes whose value fails
     * XliffUtil.stringIsGood get no trans-unit, so the list may be shorter than the attribute
     * array.
     */
    public List<TransUnitNode> extractTransUnits(AbstractSourceNode node) throws TransformerException {
    	
	    String[] atts = node.translationAttributes();
        List<TransUnitNode> transUnitList = new ArrayList<TransUnitNode>();
        for (int i = 0; i < atts.length; i++) {
            if (XliffUtil.stringIsGood(node.get(atts[i]))) {
                TransUnitNode newTransUnit = new TransUnitNode();
                newTransUnit = new TransUnitNode();
                newTransUnit.resname = node.getUniqueKeys()[i];
                newTransUnit.source = node.get(atts[i]);
                newTransUnit.note = node.getNotes(atts[i]);
                transUnitList.add(newTransUnit);
            }
        }
        return transUnitList;
    }
    
    public void translateNode(Element node, XMLDocument document, Map<String, TransUnitNode> translationMap, Map<String, String> englishToForeignMap, Locale locale, Locale defaultLocale) {
        AbstractSourceNode sourceNode = instantiateNode(node, document);
        
        String[] atts = sourceNode.translationAttributes();
        String[] keys = sourceNode.getUniqueKeys();
        int attributesLength = atts.length;
        Element translationNode = node;
        // Merge-type documents keep the source element as it is and receive translations on a
        // matching element under the translation root; other documents are changed in place.
        if (document.type == XliffConstants.TRANSLATION_TYPE_MERGE) {
            String translationRoot = getTranslationRoot().replaceAll("[{]locale[}]", locale.getName());
            Element startNode = node;
            // Example: "/openpagesConfiguration/a/b" has its next slash at index 23, so the root
            // becomes "a/b", resolved from the document element instead of from the node.
            if (translationRoot.indexOf("/openpagesConfiguration") == 0) {
                startNode = document.dom.getDocumentElement();
                translationRoot = translationRoot.substring(translationRoot.indexOf("/",1) + 1);
            }
            Element translationRootNode = createNodesFromXpath(document, startNode, translationRoot);
            // The untranslated attributes are copied onto the target, and the search criteria pick
            // an existing element to reuse, so a rerun updates that element instead of adding
            // another.
            translationNode = fetchOrCreateNode(document, translationRootNode, getNodeName(), sourceNode.getUntranslatedAttributes(), sourceNode.getSearchCriteria());
        }
        for (int i = 0; i < attributesLength; i++) {
            String englishValue = sourceNode.get(atts[i]);
            // With logExceptions false, a missing translation falls back to the English value, so
            // this is null only when that value is null, and then the attribute is not written.
            String translatedValue = getTranslation(keys[i], englishValue, translationMap, englishToForeignMap, false);
            if (translatedValue != null) {
                translationNode.setAttribute(atts[i], translatedValue);
            }
        }
    }
    
    /**
     * Looks up by key in keyMap first and falls back to textMap by English text only on a miss. A
     * key-map hit uses target, or source when target is null. On the text path, a trailing .txt is
     * stripped before lookup and put back after, so "help.txt" with "help" mapped to "aide" gives
     * "aide.txt". If that fails, the trimmed text is tried and one space appended: "Total " with
     * "Total" mapped to "Gesamt" gives "Gesamt ". When nothing is found, logExceptions true
     * reports the key and returns null, while false returns englishText.
     */
    public String getTranslation(String key, String englishText, Map<String, TransUnitNode> keyMap, Map<String, String> textMap, boolean logExceptions) {
        String translatedValue = null;
        TransUnitNode transUnitNode = null;
        if (key != null && keyMap != null) {
            transUnitNode = keyMap.get(key);
        }
        if (transUnitNode != null) {
            translatedValue = transUnitNode.target == null ? transUnitNode.source: transUnitNode.target;
            if (englishText != null && englishText.endsWith(".txt") && translatedValue != null && !translatedValue.endsWith(".txt")) {
                // Appended to a key-map hit when the English text ends in ".txt" and the value does not.
                translatedValue += ".txt";
            }
        }
        else if (englishText != null && textMap != null) {
            String text = englishText;
            if (englishText.endsWith(".txt") ) {
                text = text.substring(0, text.length() - ".txt".length());
            }
            translatedValue = textMap.get(text);
            if (translatedValue != null && englishText.endsWith(".txt") ) {
                translatedValue += ".txt";
            }
            if (translatedValue == null) {
                Object lastChance = textMap.get(text.trim());
                if (lastChance != null) translatedValue = (String) lastChance + " ";
            }
        }
        if (translatedValue == null) {
            if (logExceptions) {
                TranslationEventHandler.eventHandler().noTranslationFound(key);
            }
            else {
                translatedValue = englishText;
            }
        }
        return translatedValue;
                    
    }
    
	/**
	 * Runs each non-null translation attribute value through the static helper of the loader-files
	 * task and stores each non-null result back through the source node's put.
	 */
	public void obfuscateNode(Element node, XMLDocument document, String locale) {
        AbstractSourceNode sourceNode = instantiateNode(node, document);

        String[] atts = sourceNode.translationAttributes();
        int attributesLength = atts.length;
        for (int i = 0; i < attributesLength; i++) {
            String englishValue = sourceNode.get(atts[i]);
            if(englishValue != null) {
                String translatedValue = ObfuscateLoaderFilesTask.obfuscate(englishValue);
                if (translatedValue != null) {
                    sourceNode.put(atts[i], translatedValue);
                }
            }
        }
	}

	
    public NodeList getNodeList(XMLDocument xmlDocument) throws TransformerException {
        String[] xpaths = getSelectionXPaths();
        return nodeListToAdd(xmlDocument, xpaths);
	}
    
    public NodeList getNodeListByLocale(XMLDocument xmlDocument, Locale locale) throws TransformerException {
        String[] xpaths = getSelectionXPathsByLocale();
        String[] newXpaths = new String[xpaths.length];
        for (int i = 0; i < xpaths.length; i++) {
            newXpaths[i] = xpaths[i].replaceAll("[{]locale[}]", locale.getName());
        }
        return nodeListToAdd(xmlDocument, newXpaths);
	}

	
    public NodeList getDefinitionNodeList(XMLDocument xmlDocument) throws TransformerException {
        String[] xpaths = getDefinitionNodeSelectionXPaths();
        return nodeListToAdd(xmlDocument, xpaths);
	}
	
    // Returns a NodeList containing all the nodes selected by all Xpath strings in the arguments array
    protected NodeList nodeListToAdd(XMLDocument xmlDocument, String[] xpaths) throws TransformerException {
        // Results are appended in the order of the paths; a null array yields an empty list rather
        // than null.
        NodeListContainingMultipleNodeLists toReturn = new NodeListContainingMultipleNodeLists();
        if (xpaths == null ) return toReturn;
        for (String xpath: xpaths) {
            NodeList toAdd = null;
            toAdd = XPathAPI.selectNodeList(xmlDocument.dom, xpath);
            toReturn.addNodeList(toAdd);
        }
        return toReturn;
    }
    
    /**
     * Only direct children are searched, and the first one with the name is reused; the given
     * attributes overwrite existing values even on a reused element.
     */
    protected Element fetchOrCreateNode(XMLDocument document, Node parentNode, String nodeName, Map<String, String> attributes) {
        Element node = getChildNodeByName(parentNode, nodeName);
        if (node == null) {
            node = document.dom.createElement(nodeName);
            parentNode.appendChild(node);
        }
        if (attributes != null) {
            for (String attr: attributes.keySet()) {
                node.setAttribute(attr, attributes.get(attr));
            }
        }
        return node;
    }
    
    /**
     * Unlike the four-argument form, getElementsByTagName searches all descendants in document
     * order, and the first whose attributes equal every criterion is reused; null criteria match
     * the first element with the name. A new element is appended directly to parentNode, and the
     * attributes are set in either case.
     */
    protected Element fetchOrCreateNode(XMLDocument document, Element parentNode, String nodeName, Map<String, String> attributes, Map<String, String> criteria) {
        NodeList nodeList = parentNode.getElementsByTagName(nodeName);
        Element node = null;
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element nextNode = (Element) nodeList.item(i);
            if (nextNode.getNodeName().equals(nodeName)) {
                boolean allMatch = true;
                if (criteria != null) {
                    for (String criterion: criteria.keySet()) {
                        Attr attr = (Attr) nextNode.getAttributes().getNamedItem(criterion);
                        
                        if (attr == null || !criteria.get(criterion).equals(attr.getValue())) {
                            allMatch = false;
                            break;
                        }
                        
                    }
                }
                if (allMatch) {
                    node = nextNode;
                    break;
                }
            }
        }
        
        if (node == null) {
            node = document.dom.createElement(nodeName);
            parentNode.appendChild(node);
        }
        if (attributes != null) {
            for (String attr: attributes.keySet()) {
                node.setAttribute(attr, attributes.get(attr));
            }
        }
        return node;
    }
    
    protected Element createNodesFromXpath(XMLDocument document, Element parentNode, String xpath) {
        String firstNode = xpath;
        String nextNode = "";
        Map<String, String> attributes = new HashMap<String, String>();
        int index = xpath.indexOf("/");
        // A slash at index 0 is not split on, so a leading slash stays part of the step name.
        if (index > 0) {
            firstNode = xpath.substring(0, index);
            nextNode = xpath.substring(index + 1);
        }
        int attrIndex = firstNode.indexOf("[");
        if (attrIndex > 0) {
            String attr = firstNode.substring(attrIndex);
            // Brackets, @ and single quotes are dropped, leaving name=value, so only one predicate
            // with a single equals sign is understood.
            attr = attr.replace("[", "").replace("]", "").replace("@", "").replace("'","");
            String[] attrs = attr.split("=");
            attributes.put(attrs[0], attrs[1]);
            firstNode = firstNode.substring(0, attrIndex);
        }
        Element childNode = fetchOrCreateNode(document, parentNode, firstNode, attributes, attributes);
        if (nextNode.length() > 0) {
            childNode = createNodesFromXpath(document, childNode, nextNode);
        }
        return childNode;
    }
    
    /**
     * Returns the first direct child whose node name matches, or null; deeper descendants are not
     * searched.
     */
    protected Element getChildNodeByName (Node baseNode, String name) {
        NodeList nodeList = baseNode.getChildNodes();
        for (int i = 0; i< nodeList.getLength(); i++){
            if (nodeList.item(i).getNodeName().equals(name)) return (Element) nodeList.item(i);
        }
        return null;
    }
}
