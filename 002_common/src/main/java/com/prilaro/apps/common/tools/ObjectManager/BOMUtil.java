package com.prilaro.apps.common.tools.ObjectManager;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the export filter file (ObjectManagerExportFilters.xml, root element
 * openpagesConfigurationBOM) and answers whether an item is to be exported.
 * <p>
 * The file lists sections and, inside them, elements whose attributes name the selected items, for
 * example &lt;bundleTypes&gt;&lt;bundleType name="Risk"/&gt;&lt;/bundleTypes&gt;. An item is included when
 * the file holds an element of its name, under a parent of the asked name, each of whose
 * attributes is among the asked name/value pairs with the same value. An element that carries
 * fewer attributes therefore selects more: &lt;resource parentFolder="/a"/&gt; selects every resource
 * asked about with that parent folder. Callers that want only the broad entries ask again with
 * fewer pairs.
 * <p>
 * Until a file is loaded, no filtering is in force and every item is included.
 */
public class BOMUtil
{
    private static final String XML_ROOT = "openpagesConfigurationBOM";

    private Document bom = null;

    /**
     * Parses the filter file. A file whose root element is not openpagesConfigurationBOM is
     * refused, and the previous state is kept.
     */
    public void load(String fileName) throws ParserConfigurationException, SAXException, IOException
    {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
        Element root = document.getDocumentElement();
        if (!XML_ROOT.equals(root.getTagName()))
        {
            throw new SAXException("The export filter file " + fileName + " has the root element <"
                    + root.getTagName() + ">, not <" + XML_ROOT + ">.");
        }
        bom = document;
    }

    /**
     * True once a filter file is loaded, that is, when exports are filtered.
     */
    public boolean isBOMEnabled()
    {
        return bom != null;
    }

    /**
     * Whether the filter file names the section (or any element) of this name.
     */
    public boolean isIncluded(String elementName)
    {
        if (!isBOMEnabled())
        {
            return true;
        }
        return bom.getElementsByTagName(elementName).getLength() > 0;
    }

    /**
     * Whether the file holds an element named elementName, with a parent named parentName (any
     * parent when null), whose attributes all appear with equal values in the name/value pairs
     * of attributes.
     */
    public boolean isIncluded(String parentName, String elementName, String[] attributes)
    {
        return isIncluded(parentName, elementName, true, attributes);
    }

    /**
     * As {@link #isIncluded(String, String, String[])}; when includeElementsWithChildren is false,
     * an element that has child elements does not count. Such an element selects only the
     * children it lists (an actor listed with some of its groups), not the whole item.
     */
    public boolean isIncluded(String parentName, String elementName, boolean includeElementsWithChildren,
            String[] attributes)
    {
        if (!isBOMEnabled())
        {
            return true;
        }
        NodeList elements = bom.getElementsByTagName(elementName);
        for (int i = 0; i < elements.getLength(); i++)
        {
            Element element = (Element) elements.item(i);
            if (parentName != null && !isElementNamed(element.getParentNode(), parentName))
            {
                continue;
            }
            if (!includeElementsWithChildren && hasChildElements(element))
            {
                continue;
            }
            if (matches(element, attributes, 0, attributes.length))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the file holds an element named elementName inside a parent named parentName, where
     * the first parentFilterCount strings of filters are the name/value pairs the parent must
     * match and the rest are the pairs the element must match (in the sense of
     * {@link #isIncluded(String, String, String[])}). For example ("localeStrings",
     * "applicationString", 2, "name", "en_US", "name", key) looks for the key under the en_US
     * locale.
     */
    public boolean isIncludedAttrFilters(String parentName, String elementName, int parentFilterCount,
            String... filters)
    {
        if (!isBOMEnabled())
        {
            return true;
        }
        NodeList elements = bom.getElementsByTagName(elementName);
        for (int i = 0; i < elements.getLength(); i++)
        {
            Element element = (Element) elements.item(i);
            Node parent = element.getParentNode();
            if (!isElementNamed(parent, parentName))
            {
                continue;
            }
            if (matches((Element) parent, filters, 0, parentFilterCount)
                    && matches(element, filters, parentFilterCount, filters.length))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean isElementNamed(Node node, String name)
    {
        return node != null && node.getNodeType() == Node.ELEMENT_NODE && ((Element) node).getTagName().equals(name);
    }

    private static boolean hasChildElements(Element element)
    {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == Node.ELEMENT_NODE)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every attribute of the element appears among pairs[from..to) (name, value, name,
     * value...) with the same value.
     */
    private static boolean matches(Element element, String[] pairs, int from, int to)
    {
        NamedNodeMap attributes = element.getAttributes();
        for (int a = 0; a < attributes.getLength(); a++)
        {
            Attr attribute = (Attr) attributes.item(a);
            boolean found = false;
            for (int p = from; p + 1 < to; p += 2)
            {
                if (attribute.getName().equals(pairs[p]) && attribute.getValue().equals(pairs[p + 1]))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                return false;
            }
        }
        return true;
    }
}
