package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractResourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;

/**
 * AbstractResourceVisitor implements common functionality of the AbstractNodeVisitor
 * for resource nodes.
 */
public abstract class AbstractResourceVisitor extends AbstractNodeVisitor {

    /**
     * Retrieve the translation entries from the given node.
     * @param node The appropriate source node.
     * @return A list of all «trans-unit» nodes found in the tree rooted at
     *         <b>node</b>. A null value indicates no extraction attributes.
     * @throws TransformerException 
     */
    @Override
    public List<TransUnitNode> extractTransUnits(AbstractSourceNode node) throws TransformerException {
        // The cast assumes instantiateNode always returns an AbstractResourceNode. Any other
        // wrapper type throws ClassCastException.
        AbstractResourceNode resourceNode = (AbstractResourceNode)node;
        String [] extractionAttributes = resourceNode.extractionAttributes();

        // Null means the node has no extraction attributes. An empty list means attributes exist
        // but every value was filtered out.
        if (extractionAttributes == null) {
            return null;
        }

        List<TransUnitNode> transUnitList = new ArrayList<TransUnitNode>();
        List<String> doNotTranslate = resourceNode.doNotTranslateAsList();
        for (int i = 0; i < extractionAttributes.length; i++) {
            String attribute = resourceNode.get(extractionAttributes[i]);
            // Values that fail stringIsGood, or are listed in doNotTranslate, produce no
            // trans-unit.
            if (XliffUtil.stringIsGood(attribute) &&
                (doNotTranslate == null || !doNotTranslate.contains(attribute))) {
                 TransUnitNode transUnitNode = new TransUnitNode();
                 // The source drops a trailing ".txt", so "Report.txt" is sent as "Report".
                 // getTranslation adds the suffix back.
                 if (attribute.endsWith(".txt")) {
                	 transUnitNode.source = attribute.substring(0, attribute.length() - ".txt".length()) ;
                 } else {
                	 transUnitNode.source = attribute;
                 }
                 
                 // Extraction keys are matched to attributes by index, so both arrays must list
                 // entries in the same order.
                 transUnitNode.resname = resourceNode.getExtractionKeys()[i];
                 transUnitNode.note = resourceNode.getNotes(extractionAttributes[i]);
                 
                 transUnitList.add(transUnitNode);
            }
        }

        return transUnitList;
    }

    /**
     * Store the appropriate translation in the node based on the given
     * maps and locale. If the key exists in the key map then the translated
     * value (if exists) is used, otherwise the English key value is used
     * in combination with the text map to get the translated value (if exists).
     * @param node The node to store in.
     * @param parent Our representation of XML-Model.
     * @param keyMap The key to TransUnit map.
     * @param textMap The English content to final translation map.
     * @param locale The locale for which this XLIFF file was created.
     * @param defaultLocale The default locale to source node from
     */
    @Override
    @SuppressWarnings("nls")
    public void translateNode(Element node, XMLDocument parent, Map<String, TransUnitNode> keyMap, Map<String, String> textMap, Locale locale, Locale defaultLocale) {
        AbstractResourceNode resourceNode = (AbstractResourceNode)this.instantiateNode(node, parent);
        
        String[] transAttr = resourceNode.translationAttributes();
        String[] keys = resourceNode.getUniqueKeys();
        List<String> doNotTranslate = resourceNode.doNotTranslateAsList();
        List<String> extractedAttrList = resourceNode.extractionAttributesAsList();
        
        for (int i = 0, attributesLength = transAttr.length; i < attributesLength; i++) {
            String translatedValue = null;

            // Attributes that are also extraction attributes are translated as one whole value.
            // All others are treated as slash-separated paths.
            if (extractedAttrList != null && extractedAttrList.contains(transAttr[i])) {
                // Unique keys pair with translation attributes by index.
                String key = keys[i];

                translatedValue = getTranslation(key, resourceNode.get(transAttr[i]), keyMap,
                                                 textMap, false);
            } else {
                // Some of the resource values contain paths that are usually server paths.
                // They have to be parsed so we report an appropriate locale specific path.
                List<String> tokens = XliffUtil.stringSplit(resourceNode.get(transAttr[i]), "/");

                StringBuffer transBuf = new StringBuffer();
                boolean foundTranslatableToken = false;

                for (String token : tokens) {
                    if (XliffUtil.stringIsGood(token)) {
                       // Each kept token gets its own leading slash, so the rebuilt path starts
                       // with "/" whenever any token passes.
                       transBuf.append("/");

                        // Tokens in doNotTranslate stay as they are only until the first
                        // translated token; every token after that is translated. For example,
                        // "/Public/Reports" with "Public" excluded gives "/Public/" plus the
                        // translation of "Reports".
                        if (foundTranslatableToken || doNotTranslate == null || !doNotTranslate.contains(token)) {
                            // With no key and no key map, lookup goes by text only, and a token
                            // with no translation comes back unchanged.
                            transBuf.append(getTranslation(null, token, null, textMap, false));
                            foundTranslatableToken = true;
                        } else {
                            transBuf.append(token);
                        }
                    }
                }

                // Subclasses may rewrite the rebuilt path here; ChannelFolderVisitor prepends the
                // locale.
                translatedValue = appendLocation(transBuf.toString(), locale.getCode());
            }

            resourceNode.put(transAttr[i], translatedValue);
        }
    }

    /**
     * Hook for adding a locale to a translated path. The default returns the path unchanged.
     */
    protected String appendLocation(String string, String locale) {
        return string;
    }
}
