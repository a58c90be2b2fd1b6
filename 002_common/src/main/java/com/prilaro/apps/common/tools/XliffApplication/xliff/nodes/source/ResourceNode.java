/*
 * Wraps a resource element of the source XML and sets out how its attributes are translated and
 * keyed. Translation keys are "LT." plus the resource name, with one of the listed folder prefixes
 * cut off. Notes for translators combine the asset type with the short name. Registering a
 * resource also registers every property element found under its bundle elements, each as a
 * PropertyNode owned by this resource.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffTasksDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ResourceNode extends AbstractResourceNode {
    private static final String[] _requiredAttributes = new String[]{
	    "name", "shortName", "parentFolder", "description", "contentLocation"
    };


    private static String[] _translationAttributes = new String[]{
	    "name", "shortName", "parentFolder", "description", "contentLocation"
    };


    private static String[] _extractionAttributes = new String[]{
	    "shortName", "description",
    };


    /**
     * Shared by every instance and stays null until doNotTranslate first runs.
     */
    private static String[] _doNotTranslateList = null;

    // prefixes that get removed from the name when creating the key prefix
    private static String[] _removePrefixes = new String[]{
	    "/_op_sox/Project/Default/",
	    "/_op_sox_documents/",
    };

    public ResourceNode(Element node, XMLDocument parent) {
        super(node, parent);
    }

    protected String[] requiredAttributes() {
        return _requiredAttributes;
    }

    public String[] translationAttributes() {
        return _translationAttributes;
    }

    public String[] extractionAttributes() {
        return _extractionAttributes;
    }

    public String[] doNotTranslate() {
        // Filled once from the tasks document that is current at the first call, so later calls
        // return that same list even if the current tasks change.
        if (_doNotTranslateList == null) {
            XliffTasksDocument tasksDoc = XliffTasksDocument.currentTasks();
            _doNotTranslateList = tasksDoc.getDoNoTranslateList("resource");
        }
        return _doNotTranslateList;
    }


    public String getNotes(String attribute) {
        String assetType =  get("resourceType");
        // For an asset, the content type is shown instead of the generic resource type.
        if (assetType.equals("Asset")) {
            assetType =  get("contentType");
        }
        String shorterName = get("shortName");
        // For example, shortName "Guide.txt" with resourceType "Document" gives the note Name of
        // Document "Guide" for the shortName attribute.
        if (shorterName.endsWith(".txt")) {
            shorterName = shorterName.substring(0, shorterName.length() - ".txt".length());
        }
        if (attribute.equals("shortName")) {
            return "Name of " + assetType  + " \"" + shorterName + "\"";
        }
        else if (attribute.equals("description")) {
            return "Description for " + assetType + " \"" + shorterName + "\"";
        }
        // Attributes other than shortName and description get no note.
        return null;
    }


    public String definitionKeyPrefix() {
        return "LT.";
    }

    public String keyPrefix() {
        // The first listed prefix that the name starts with is cut off; e.g. name
        // "/_op_sox_documents/Policy" gives "LT.Policy", while a name matching no prefix is kept
        // whole.
        for (int i = 0; i < _removePrefixes.length; i++) {
            if (get("name").startsWith(_removePrefixes[i])) {
                return "LT." + get("name").substring(_removePrefixes[i].length());
            }
        }
        return "LT." + get("name");
    }




    public String[] correspondingSourceKeys() {
        return new String[0];
    }

    public String getNodeElementName() {
        return "resource";
    }


    public PropertyNode[] getPropertyNodes() {

        // Matches bundle elements at any depth below the resource, in document order.
        NodeList bundles = node.getElementsByTagName("bundle");

        if (bundles == null || bundles.getLength() == 0) {
            // Returns null rather than an empty array when there are no bundles, so callers must
            // check, as addToSourceNodeCollections does.
            return null;
        }

        List<PropertyNode> propertyNodeList = new ArrayList<PropertyNode>();


        for (int i = 0; i < bundles.getLength(); i++) {
            Element bundleNode = (Element)bundles.item(i);
            if (bundleNode == null)
		continue;

            NodeList propertyNodes = bundleNode.getElementsByTagName("property");

            for (int j = 0; j < propertyNodes.getLength(); j++) {
                // Each property is linked to the same document and to this resource as its owner.
                propertyNodeList.add(new PropertyNode((Element) propertyNodes.item(j), parent, this));
            }

        }
            return propertyNodeList.toArray(new PropertyNode[0]);
    }
    public void addToSourceNodeCollections(Map<String, AbstractSourceNode> xmlSourceMappings) {
        // The resource's own keys are registered before those of its properties.
        super.addToSourceNodeCollections(xmlSourceMappings);
        PropertyNode[] propertyNodes = getPropertyNodes();
        if (propertyNodes != null) {
            for (int i = 0; i < propertyNodes.length; i++) {
                propertyNodes[i].addToSourceNodeCollections(xmlSourceMappings);
            }
        }
    }

}
