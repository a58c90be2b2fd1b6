package com.prilaro.apps.common.tools.ObjectManager.metadata.querydefinition;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.search.QuerySortOrder;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handler for the sortOrder element of a query definition.
 */
public class SortOrderHandler extends AbstractObjectManagerHandler {

    public SortOrderHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

    /**
     * @see AbstractObjectManagerHandler#getId()
     */
    public String getId() {
        return "sortOrder";
    }

    /**
     * @see AbstractObjectManagerHandler#getDTDElement()
     */
    public String getDTDElement() {
        return "sortOrder";
    }

    /**
     * @see AbstractObjectManagerHandler#getDTD()
     */
    public String getDTD() {
        StringBuffer sbDTDContents = new StringBuffer();
        
        // The sortOrders container is declared here as well. All four attributes are required.
        sbDTDContents.append("<!ELEMENT sortOrders (sortOrder)*>\r\n");
        sbDTDContents.append("<!ELEMENT sortOrder EMPTY>\r\n");
        sbDTDContents.append("<!ATTLIST sortOrder contentType CDATA #REQUIRED>\r\n");
        sbDTDContents.append("<!ATTLIST sortOrder bundleType CDATA #REQUIRED>\r\n");
        sbDTDContents.append("<!ATTLIST sortOrder propertyType CDATA #REQUIRED>\r\n");
        sbDTDContents.append("<!ATTLIST sortOrder direction CDATA #REQUIRED>\r\n");
        sbDTDContents.append("\r\n");

        return sbDTDContents.toString();
    }
    
    /**
     * @see AbstractObjectManagerHandler#readXML(String, String, String, Attributes)
     */
    protected void readXML(String nameSpaceURI, String localName, String qName, Attributes attrList) {
        if ( isValidateMode() ) {
        	sortOrderValidation(qName, attrList);
        } else {

        	try {
        		String contentTypeName = getValue(attrList, "contentType");
        		String propertyTypeName = getValue(attrList, "propertyType");
        		String bundleTypeName = getValue(attrList, "bundleType");
        		String direction = getValue(attrList, "direction");

        		// All four lookups run even when an earlier one fails, so each bad attribute gets
        		// its own validation error.
        		int sortingDirection = getSortingOrder(direction);
        		ContentTypeId contentTypeId = getContentTypeId(contentTypeName);
        		BundleTypeId bundleTypeId = getBundleTypeId(bundleTypeName);
        		PropertyTypeId propertyTypeId = null;
        		// The property is looked up only inside a resolved bundle, so a bad bundle name
        		// yields just the bundle error.
        		if (bundleTypeId != null) {
        			propertyTypeId = getPropertyTypeId(bundleTypeId, propertyTypeName);
        		}

        		// If needed metadata items were retrieved, then setup sorting order
        		// information for Hier Find operation
        		if (contentTypeId != null && propertyTypeId != null && sortingDirection != 0) {
            		QuerySortOrder querySortOrder = new QuerySortOrder(contentTypeId, propertyTypeId, sortingDirection);
                    // The parent must be a QueryDefinitionHandler. Sort orders are added in the
                    // order the elements appear.
                    HierFindResourceOptions options = ((QueryDefinitionHandler)getParentHandler()).getOptions();
                    options.addSortOrder(querySortOrder);
        		}
        		
        	} catch (Exception e) {
        		// Any other failure is printed and only this element is skipped.
        		printException("", e);
        	}            	
        }
    }

    /**
     * Add data in XML format to the output
     *
     * @param xmlOutput XML output writer
     * @param order QuerySortOrder to convert data to XML
     * @throws Throwable if a problem occurs
     */
    protected void toXML(Writer xmlOutput, QuerySortOrder order) throws Throwable {
    	// Content, bundle and property are written by name, so readXML resolves them by name on
    	// the target system.
    	PropertyType pType = getMetaDataService().getPropertyType(order.getPropertyTypeId());
        BundleType bType = getMetaDataService().getBundleType(pType.getBundleTypeId());
        ContentType cType = getMetaDataService().getContentType(order.getContentTypeId());
        // readXML passes this string to getSortOrderDirection, so the two must map the same
        // values.
        String direction = QueryDefinitionUtil.getSortOrderDirectionString(order.getDirection());

        writeElementStart(xmlOutput, "sortOrder", 4, false);
        writeAttribute(xmlOutput, "contentType", cType.getName(), 5);
        writeAttribute(xmlOutput, "bundleType", bType.getName(), 5);
        writeAttribute(xmlOutput, "propertyType", pType.getName(), 5);
        writeAttribute(xmlOutput, "direction", direction, 5);
        writeElementEnd(xmlOutput, "sortOrder", 4, false, false);
    }

    /**
     * Determine sorting order value from the direction specified.
     * 
     * @param direction sorting order direction value
     * @return sorting order value represented by the direction specified
     */
    private int getSortingOrder(String direction) {
    	// A null result means the direction was not recognised. Returning 0 makes readXML skip
    	// this sort order.
    	Integer sortingOrder = QueryDefinitionUtil.getSortOrderDirection(direction);
		if (sortingOrder == null) {
			validationError("Invalid Sorting Order Direction (" + (direction != null ? direction : "") + ") specified.");
			return 0;
		}
		
		return sortingOrder.intValue();
    }
    
    /**
     * Get ContentTypeId from name specified.
     * 
     * @param contentTypeName type name to get it
     * @return ContentTypeId
     */
    private ContentTypeId getContentTypeId(String contentTypeName) {
    	ContentTypeId contentTypeId = null;
        try {
        	// Any lookup failure becomes a validation error and a null id, which makes readXML
        	// skip the sort order.
        	contentTypeId = getMetaDataService().getContentTypeId(contentTypeName);
    	} catch (Exception e) {
    		validationError("Invalid content type (" + contentTypeName + ") specified.");
    	}
    	
    	return contentTypeId;
    }
    
    /**
     * Get PropertyTypeId from bundle type and property name specified.
     * 
     * @param bundleTypeId bundle type to get it from
     * @param propertyName property type to get it for
     * @return PropertyTypeId
     */
    private PropertyTypeId getPropertyTypeId(BundleTypeId bundleTypeId, String propertyName) {
    	PropertyTypeId propertyTypeId = null;
        try {
        	propertyTypeId = getMetaDataService().getPropertyTypeId(bundleTypeId, propertyName);
    	} catch (Exception e) {
    		validationError("Invalid property (" + propertyName + ") specified.");
    	}
    	
    	return propertyTypeId;
    }
    
    /**
     * Get BundleTypeId from bundle type name specified.
     * 
     * @param bundleTypeName bundle type to get it from
     * @return BundleTypeId
     */
    private BundleTypeId getBundleTypeId(String bundleTypeName) {
    	BundleTypeId bundleTypeId = null;
        try {
        	bundleTypeId = getMetaDataService().getBundleTypeId(bundleTypeName);
    	} catch (Exception e) {
    		validationError("Invalid bundle (" + bundleTypeName + ") specified.");
    	}
    	
    	return bundleTypeId;
    }
    
    /**
     * Validation hook for the sortOrder element; no checks are made.
     *  
     * @param qName - XML qName object
     * @param attrList - XML Attributes object
     */
    public void sortOrderValidation(String qName, Attributes attrList) {
    }
}
