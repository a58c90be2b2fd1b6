package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.TranslationEventHandler;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.ObfuscateLoaderFilesTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Represents a visitor to translate view profiles.
 * Each unique key is extracted only once.
 */
public abstract class AbstractProfileViewVisitor extends AbstractNodeVisitor {
	
	/**
	 * Static, so every instance and subclass shares this list. Keys are only ever added here, so a
	 * key extracted once is skipped by every later extraction in the same run.
	 */
	private static List<String> keys = new ArrayList<String>();
	
	/**
	 * Retrieve the templated XPath, relative to the root translatable node, of the child
	 * node holding the translated value. The "{locale}" metavariable is replaced by the
	 * actual locale name.
	 * @return The XPath expression.
	 */
	public abstract String getChildTranslationNodeXPath();
	
	/**
	 * @inheritDoc
	 */
	@Override
	public TransUnitNode [] visitNode(Element node, XMLDocument parent, Locale locale) throws TransformerException {
		AbstractSourceNode sourceNode = instantiateNode(node, parent);
        List<TransUnitNode> transUnitList = extractTransUnits(sourceNode, locale);
        
        // A key that was already extracted gives an empty array, not null. Null only comes from an
        // override of extractTransUnits that returns it.
        if (transUnitList != null) {
        	return transUnitList.toArray(new TransUnitNode[0]);
        }
        
        return null;
	}
	
	/**
     * Retrieve a single translation entry from the given node.
     * @param node The appropriate source node.
     * @param locale The locale whose value is extracted.
     * @return A list of the «trans-unit» nodes found. An empty list
     *         indicates the key has already been extracted.
     * @throws TransformerException 
     */
    public List<TransUnitNode> extractTransUnits(AbstractSourceNode node, Locale locale) throws TransformerException {
    	// Only the first unique key and the first translation attribute are used, so each profile
    	// view yields at most one trans-unit.
    	List<TransUnitNode> transUnitList = new ArrayList<TransUnitNode>();
    	
    	// skip keys that were already extracted
    	String key = node.getUniqueKeys()[0];
    	// The check comes before the add, so the first occurrence wins. Later nodes with the same
    	// key return an empty list even if their value differs.
    	if (keys.contains(key)) {
    		return transUnitList;
    	}
    	keys.add(key);
    	
    	// Reads the value for the requested locale, or the node's name attribute when that locale
    	// has no translation child.
    	String value = getNodeValue(node.getNode(), node.translationAttributes()[0], locale.getName());
    	
        TransUnitNode newTransUnit = new TransUnitNode();
    	newTransUnit = new TransUnitNode();
        newTransUnit.resname = key;
        newTransUnit.source = value;
        newTransUnit.note = node.getNotes("");
        
        transUnitList.add(newTransUnit);
    	
        return transUnitList;
    }
	
    /**
     * Store the appropriate translation in the node based on the given
     * maps and locale. If the key exists in the key map then the translated
     * value (if exists) is used, otherwise the English key value is used
     * in combination with the text map to get the translated value (if exists).
     * If no translation can be found, the node is left alone.
     * @param node The node to store in.
     * @param document Our representation of XML-Model.
     * @param translationMap The key to TransUnit map.
     * @param englishToForeignMap The English content to final translation map.
     * @param locale The locale for which this XLIFF file was created.
     * @param defaultLocale The default locale to source node from
     */
    @Override
    public void translateNode(Element node, XMLDocument document, Map<String, TransUnitNode> translationMap, Map<String, String> englishToForeignMap, Locale locale, Locale defaultLocale) {
    	AbstractSourceNode sourceNode = instantiateNode(node, document);
        String translationAttribute = sourceNode.translationAttributes()[0];

        //Get the node we need to switch off of (translatableNode.content) in the translations file
     	Element translationNode = createNodesFromXpath(document, node, getChildTranslationNodeXPath().replaceAll("[{]locale[}]", locale.getName()));
     	
     	// The English value is read from the default locale's child, while the translation is
     	// written to the child for the target locale.
     	String englishValue = getNodeValue(node, translationAttribute, defaultLocale.getName());
     	// With logging off, getTranslation falls back to the English value, so the result is null
     	// only when that value is itself null.
     	String translatedValue = getTranslation(sourceNode.getUniqueKeys()[0], englishValue, translationMap, englishToForeignMap, false);

		if (translatedValue != null) {
			translationNode.setAttribute(translationAttribute, translatedValue);
		}

    }
    
    /**
     * Retrieve a single translation entry from the given node.
     * Goes by key first, then falls back to English if not found.
     * @param key The source unique resname key.
     * @param englishText English equivalent of str.
     * @param keyMap The mapping between keys and trans-unit nodes.
     * @param textMap The mapping between English text nodes and
     *                their translated values.
     * @param logExceptions Log exceptions if translations are not found.
     * @return The translated text.
     */
    @Override
    public String getTranslation(String key, String englishText, Map<String, TransUnitNode> keyMap, Map<String, String> textMap, boolean logExceptions) {
        // Lookup order is: the trans-unit by key (target, else source), then the text map by
        // English text, then the trimmed English text, then the English text itself.
        String translatedValue = null;
        TransUnitNode transUnitNode = null;

        if (key != null && keyMap != null) {
			transUnitNode = keyMap.get(key);
		}
        
		if (transUnitNode != null) {
			translatedValue = (transUnitNode.target== null) ? transUnitNode.source: transUnitNode.target;

			// Puts back a ".txt" suffix that the key map entry lacks. For example, key hit
			// "Rapport" for English "Report.txt" gives "Rapport.txt".
			if (englishText != null && englishText.endsWith(".txt")
					&& (translatedValue == null || !translatedValue.endsWith(".txt"))) {
				translatedValue = translatedValue + ".txt";
			}
		}
		
		// use English text
		else if (englishText != null && textMap != null) {

			// Trim off .txt
			String text = englishText;
			// For example, "Report.txt" is looked up as "Report", and a hit "Rapport" becomes
			// "Rapport.txt" below.
			if (englishText.endsWith(".txt")) {
				text = text.substring(0, text.length()
						- ".txt".length());
			}

			// Resume with lookup by translation string
			translatedValue = textMap.get(text);

			// add .txt back on
			if (translatedValue != null && englishText.endsWith(".txt")) {
				translatedValue = translatedValue + ".txt";
			}

			// Test fallback if lookup fails
			if (translatedValue == null) {

				// Final Chance
				Object lastChance = textMap.get(text.trim());
				// A trimmed hit gets one space appended, and ".txt" is not restored on this path.
				// For example, "Name " finds "Name" -> "Nom" and returns "Nom ".
				if (lastChance != null) {
					translatedValue = (String) lastChance + " ";
				}
			}
		}
        
        // Fall back to English Equivalent if not found
		if (translatedValue == null) {
			// With logging on, the event is reported and null is returned instead of the English
			// text.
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
     * Obfuscate the English text of the supplied attributes
     * for inclusion in the final partial packs output.
     * @param node The node to obfuscate.
     * @param document Our representation of XML-Model.
     * @param locale The locale for which this XLIFF file was created.
     */
    @Override
    public void obfuscateNode(Element node, XMLDocument document, String locale) {
    	AbstractSourceNode sourceNode = instantiateNode(node, document);
        String [] atts = sourceNode.translationAttributes();
        
        // Every translation attribute is processed here, unlike extraction, which uses only the
        // first.
        for (int i = 0, attributesLength = atts.length; i < attributesLength; i++) {
            String englishValue = sourceNode.get(atts[i]);
            // If there is a <translateableNode> a null may be returned
            if (englishValue == null){
            	continue;
            }
            String translatedValue = ObfuscateLoaderFilesTask.obfuscate(englishValue);
            
            // A null result leaves the attribute's English value in place.
            if (translatedValue != null) {
                sourceNode.put(atts[i], translatedValue);                
            }
        }

    }
    
    protected String getNodeValue(Element node, String attributeName, String localeName) {
		Node translationNode = null;
		
		try {
			// The character classes match the literal braces. For example, with "fr_FR" the
			// "{locale}" placeholder in the path becomes "fr_FR".
			String translationNodePath = getChildTranslationNodeXPath().replaceAll("[{]locale[}]", localeName);
			translationNode = XPathAPI.selectSingleNode(node, translationNodePath);
		}
		catch (TransformerException e) {
			// An XPath failure yields null rather than propagating the exception.
			return null;
		}
		
		// without a translation node, fall back to the node's name attribute
		String value = (translationNode != null)
			? translationNode.getAttributes().getNamedItem(attributeName).getNodeValue()
			: node.getAttributes().getNamedItem("name").getNodeValue();
		
		return value;
	}

    /**
     * Retrieve the node name.
     * @return The node name associated with the implementing class's
     *         visitor pattern.
     */
    @Override
    public abstract String getNodeName();

}
