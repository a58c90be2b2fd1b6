package com.prilaro.apps.common.tools.ObjectManager.datamodel;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * 
 * This class is responsible for dealing with outputting the DOM XML
 * configuration file generated through the object migration tool for a
 * recursive hierarchy.
 * 
 * 
 */
public class RecursiveHierarchiesHandler extends AbstractObjectManagerHandler
        implements IHierarchyTypeHandler{

    // <recursiveHierarchies> element
    public static final String        XML_CONFIG_RECURSIVE_HIERARCHIES = "recursiveHierarchies";


    /**
     * Constructor:
     * 
     * @param session
     *            the session for this model object
     * @param documentLocator
     *            the locator giving us information on the situation of the
     *            input stream
     */
    public RecursiveHierarchiesHandler(ObjectManagerSession session, 
                                                Locator documentLocator) {
        // The session and locator pass to the base handler unchanged.
        super(session, documentLocator, TYPE_OBJECT);
        startElements();
    }
    
    public int getType(){
        
        // The number 4 also marks the hierarchies that associated-content-type levels may
        // reference. HierarchyLevelHandler looks those up with the same type code.
        return 4;
    }
    
    
    public String getDTD(){
        
        StringBuffer sbDTDElements = new StringBuffer();
        
        HierarchyHandler hierarchyHandler = new HierarchyHandler(
                                                 session, documentLocator);
        
        sbDTDElements.append("<!ELEMENT recursiveHierarchies (hierarchy)*>\r\n");
        sbDTDElements.append("<!ATTLIST recursiveHierarchies explicitListing CDATA #IMPLIED>\r\n");
        // This pulls in the nested hierarchy element declarations, so the combined DTD also covers
        // hierarchies under objectTypeDimensions.
        sbDTDElements.append(hierarchyHandler.getDTD());
        sbDTDElements.append("\r\n");
 
        
        return sbDTDElements.toString();

    }
    
    /**
     * Records the hierarchy type of the nested elements when validating.
     * 
     * @param namespaceURI
     *            the namespace of the XML element
     * @param localName
     *            the local (without prefix) name of the element
     * @param qName
     *            the qualified name of the element
     * @param attrList
     *            the attributes of the element
     */
    protected void readXML(String namespaceURI, 
                           String localName, 
                           String qName,
                           Attributes attrList) {
        // In import mode this container does nothing.
        if(!isValidateMode()){
            return;
        }
        // While this is set to 4, HierarchyLevelHandler records each nested level's attributes
        // under the current hierarchy name instead of checking them. Later associated-content-type
        // levels resolve their references against those records.
        parentDataModelType = getType();

        // Nothing to do here... just wait for the "hierarchy"
        // elements beneath us.
    }
    
    public String      getDTDElement() {

        return XML_CONFIG_RECURSIVE_HIERARCHIES;
    }
    
    public String          getId() {

        return XML_CONFIG_RECURSIVE_HIERARCHIES;
    }

    
    /**
     * This method outputs the whole recursive tree for a recursive hierarchy.
     * 
     * @param writer   handle to the output file writer
     * 
     */
    protected void toXML(Writer writer) throws Throwable {

        // The container name is set before dumping so that nested handlers know which container
        // they are writing under.
        parentDataModelName = getId();
        
        int count;      // total objects dumped from a hierarchy
        
        HierarchyHandler hierarchyHandler = new HierarchyHandler(session, 
                                                       documentLocator);
        
        // All type-4 hierarchies are written under this element. The returned count is added to
        // the dump total.
        count = hierarchyHandler.toXML(writer, XML_CONFIG_RECURSIVE_HIERARCHIES, 
                                       getType());

        incrementDumpedObjectCount(count);
    }
}
