package com.prilaro.apps.common.tools.ObjectManager.datamodel;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * This is the container for associated-content-type hierarchies (type 12). It reads nothing
 * itself; the hierarchy elements beneath it do the work.
 */
public class ObjectTypeDimensionsHandler extends AbstractObjectManagerHandler
        implements IHierarchyTypeHandler{

    public static final String        XML_CONFIG_OBJECT_TYPE_DIMENSIONS = "objectTypeDimensions";

    public ObjectTypeDimensionsHandler(ObjectManagerSession session, 
                                                Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
        startElements();
    }
    
    public int getType(){
        
        // The number 12 makes HierarchyLevelHandler take its associated-content-type branches,
        // both on import and in validation.
        return 12;
    }
    
    
    public String getDTD(){
        
        StringBuffer sbDTDElements = new StringBuffer();
        
        new HierarchyHandler(session, documentLocator);
        
        // Only this container's own declarations are returned. The nested hierarchy element is
        // declared by RecursiveHierarchiesHandler.getDTD.
        sbDTDElements.append("<!ELEMENT objectTypeDimensions (hierarchy)*>\r\n");
        sbDTDElements.append("<!ATTLIST objectTypeDimensions explicitListing CDATA #IMPLIED>\r\n");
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
        // This must be set before the nested hierarchyLevel elements are validated, because
        // HierarchyLevelHandler.hierarchyLevelValidation branches on it.
        parentDataModelType = getType();

        // Nothing to do here... just wait for the "hierarchy"
        // elements beneath us.
    }
    
    public String      getDTDElement() {

        return XML_CONFIG_OBJECT_TYPE_DIMENSIONS;
    }
    
    public String          getId() {

        return XML_CONFIG_OBJECT_TYPE_DIMENSIONS;
    }
    
    /**
     * This method outputs the object type dimension hierarchies.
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
        
        // All type-12 hierarchies are written under this element. The returned count is added to
        // the dump total.
        count = hierarchyHandler.toXML(writer, XML_CONFIG_OBJECT_TYPE_DIMENSIONS, 
                                       getType());

        incrementDumpedObjectCount(count);
    }   

}
