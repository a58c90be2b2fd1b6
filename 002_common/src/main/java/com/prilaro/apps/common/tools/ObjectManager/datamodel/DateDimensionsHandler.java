package com.prilaro.apps.common.tools.ObjectManager.datamodel;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.common.CommonAttributes;
import com.prilaro.apps.common.tools.ObjectManager.common.CommonConstants;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;

import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * 
 * Handles the Config Object "dateDimensionTypes" and its Nested Objects
 * 
 *
 */
public class DateDimensionsHandler extends AbstractObjectManagerHandler implements IHierarchyTypeHandler 
{	
	/**
	 * The element name matches the "dateDimensionTypes" id that HierarchyHandler.getId returns for
	 * type 8, so both handlers name the same element.
	 */
	public static final String XML_CONFIG_DATE_DIMENSION_TYPES  = "dateDimensionTypes";

	public DateDimensionsHandler(ObjectManagerSession session, Locator locator)	{
		super(session, locator, IObjectManagerHandler.TYPE_OBJECT);
		// Calls startElements during construction, so the handler's context is set up before any
		// XML reaches it.
		this.startElements();
	}

	/**
	 * Returns the hierarchy type handled by this handler
	 * 	@return - date dimension hierarchy type
	 */
	public int getType()
	{
		// 8 is the date dimension type, the value HierarchyHandler.getId maps to
		// "dateDimensionTypes". Nested hierarchy handlers read their type from here.
		return 8;
	}

	/**
	 * Returns the DTD tags that represent this DateDimensionsHandler
	 * @return - DTD tags
	 */
	public String getDTD() 
	{
		StringBuffer sbDTDElements = new StringBuffer();
		new HierarchyHandler(session, this.documentLocator);		

		//element XML_CONFIG_DATE_DIMENSION_TYPES
		sbDTDElements.append(new StringBuilder("<!ELEMENT ")
			.append(XML_CONFIG_DATE_DIMENSION_TYPES)
			.append(" (")
			.append(HierarchyHandler.XML_CONFIG_HIERARCHY)
				.append(")*>")
			.append(CommonConstants.CRLF).toString());
		
		// Attribute explicitListing
		sbDTDElements.append(new StringBuilder("<!ATTLIST ")
			.append(XML_CONFIG_DATE_DIMENSION_TYPES)
			.append(" ")
			.append(CommonAttributes.EXPLICIT_LISTING)
			.append(" CDATA #IMPLIED>")
			.append(CommonConstants.CRLF)
			.toString());
		sbDTDElements.append(CommonConstants.CRLF);			
		return(sbDTDElements.toString());
	}
	
	/**
	 * Read and process XML
	 * @param namespaceURI - xml namespace
	 * @param localName	   - xml localName
	 * @param qName		   - xml qName
	 * @param attrList	   - xml attributes
	 * @return
	 */
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
	{
		// Only validate mode records anything here. In the other modes the nested hierarchy
		// elements do the work.
		if (!isValidateMode())
			return;	
		// HierarchyHandler.hierarchyValidation branches on parentDataModelType, and 8 selects its
		// date dimension branch.
		parentDataModelType = this.getType();
	}
	
	/**
	 * Returns the DTD XML Element
	 * @return - DTD XML Element
	 */
	public String getDTDElement() 
	{
		return(this.getId());
	}

	/**
	 * Return a unique name that identifies this DateDimensionsHandler
	 * @return - dateDimensionTypes XML Root Element Name
	 */
	public String getId(){return(XML_CONFIG_DATE_DIMENSION_TYPES);}

	/**
	 * Convert the contents of this handler to XML
	 * @param writer - XML out
	 * @throws Throwable
	 */
	protected void toXML(Writer writer) throws Throwable
	{
		// Must be set before toXML runs, because the BOM inclusion check in HierarchyHandler.toXML
		// uses parentDataModelName as the parent name.
		parentDataModelName = this.getId();
		HierarchyHandler hierarchyHandler = new HierarchyHandler(session, documentLocator);			
		// Passing type 8 limits the listing to date dimension hierarchies.
		int count = hierarchyHandler.toXML(writer, XML_CONFIG_DATE_DIMENSION_TYPES, this.getType());
		incrementDumpedObjectCount(count);
	}
	
	
}
