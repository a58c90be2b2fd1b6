/*
 * Treats a resourceNode element as a source node whose only required and translatable attribute is
 * its name, keyed as "RN." plus that name. It reports no property nodes and no definition keys,
 * and registers itself only under keys that are not yet taken.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public class ResourceNodeNode extends ResourceNode {

    private static final String[] _requiredAttributes = new String[]{
	    "name"
    };


    private static String[] _translationAttributes = new String[]{
	    "name"
    };


    /**
     * Null, so no attributes are extracted for this element.
     */
    private static String[] _extractionAttributes = null;

    public ResourceNodeNode(Element node, XMLDocument parent) {
        super(node, parent);
    }


        /**
     * @see AbstractSourceNode#requiredAttributes()
     */
    protected String[] requiredAttributes() {
        return _requiredAttributes;
    }

    /**
     * @see AbstractSourceNode#translationAttributes()
     */
    public String[] translationAttributes() {
        return _translationAttributes;
    }

    /**
     * @see AbstractSourceNode#extractionAttributes()
     */
    public String[] extractionAttributes() {
        return _extractionAttributes;
    }


    /**
     * @see AbstractSourceNode#getNotes(String)
     */
    public String getNotes(String attribute) {
        return "ResourceNode";
    }


    public String[] getUniqueKeys() {
        // E.g. name "Status" gives "RN.Status"; this is the same kind of node that a
        // ResourceNodeChildNode builds from its DOM parent.
        return new String[]{"RN." + get("name")};
    }

    public String getNodeElementName() {
        return "resourceNode";
    }

    public String[] correspondingDefinitionKeys() {
        return new String[0];
    }


    public PropertyNode[] getPropertyNodes() {
        // Overrides ResourceNode so that the bundle search never runs for this element.
        return null;
    }


    public void addToSourceNodeCollections(Map<String, AbstractSourceNode> xmlSourceMappings, Set<AbstractSourceNode> allSourceNodes) {
        for (String uniqueKey : getUniqueKeys()) {
            if (uniqueKey != null) {
                // An existing mapping is left in place, so the first node registered under a key
                // keeps it, and only a newly mapped node is added to the set.
                if (xmlSourceMappings.get(uniqueKey) == null) {
                    xmlSourceMappings.put(uniqueKey, this);
                    allSourceNodes.add(this);
                }
            }
        }

    }

}
