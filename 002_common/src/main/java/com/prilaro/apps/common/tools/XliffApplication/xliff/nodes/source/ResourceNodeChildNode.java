/*
 * Treats a resourceNodeChild element as a source node keyed under its parent resourceNode, with
 * only its name to translate and a fixed note. Its key joins the parent's name with its own, and
 * it registers itself only for keys that no other node holds yet.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public class ResourceNodeChildNode extends ResourceNode {

    private ResourceNodeNode parentNode;

    public ResourceNodeChildNode(Element node, XMLDocument parent) {
        super(node, parent);
        // The DOM parent must be an element; it is wrapped as a ResourceNodeNode so that its name
        // can be read for the key.
        parentNode = new ResourceNodeNode((Element)node.getParentNode(), parent);
    }


    private static final String[] _requiredAttributes = new String[]{
	    "name"
    };


    private static String[] _translationAttributes = new String[]{
	    "name"
    };


    private static String[] _extractionAttributes = null;

    protected String[] requiredAttributes() {
        return _requiredAttributes;
    }

    public String[] translationAttributes() {
        return _translationAttributes;
    }

    public String[] extractionAttributes() {
        return _extractionAttributes;
    }


    public String getNotes(String attribute) {
        return "Resource Node Child";
    }

    protected String[] uniqueKeys() {
        // E.g. parent name "Status" and child name "Open" give "RNC.Status.child.Open"; before
        // that, the replaceAll strips every match of its literal pattern from the parent name.
        return new String[]{
                "RNC." + parentNode.get("name").replaceAll("_\u672A","") + ".child." + get("name")
        };
    }

    public String getNodeElementName() {
        return "resourceNodeChild";
    }

    public String[] correspondingDefinitionKeys() {
        return new String[0];
    }


    public PropertyNode[] getPropertyNodes() {
        return null;
    }


    public void addToSourceNodeCollections(Map<String, AbstractSourceNode> xmlSourceMappings, Set<AbstractSourceNode> allSourceNodes) {
        for (int j = 0; j < getUniqueKeys().length; j++) {
            String uniqueKey = getUniqueKeys()[j];
            if (uniqueKey != null) {
                // First registration wins: a key that is already mapped keeps its node, and this
                // node is then not added to the set for that key.
                if (xmlSourceMappings.get(uniqueKey) == null) {
                    xmlSourceMappings.put(uniqueKey, this);
                    allSourceNodes.add(this);
                }
            }
        }

    }

}
