/*
 * Owns the map from property type ids to hierarchy id lists that one import of the
 * dateDimensionTypeAssociations element builds up, and exports the stored associations back to
 * XML. readXML reads explicitListing, and child association handlers add entries through the two
 * addPropTypeHierarchyAssociations overloads. save() hands the whole map to the admin service and
 * empties it. toXML reads the current associations from the admin service and writes one child
 * element per property type through DateDimensionTypeAssociationHandler.
 */
package com.prilaro.apps.common.tools.ObjectManager.dateDimensionTypeAssociation;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handles the dateDimensionTypeAssociations element and saves the collected
 * property type to date dimension type associations.
 */
public class DateDimensionTypeAssociationListHandler extends AbstractObjectManagerHandler
{
	public static final String XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATIONS = "dateDimensionTypeAssociations";

	/**
	 * Defaults to true until readXML runs. Child handlers check it to decide whether stored
	 * associations are merged into the imported ones.
	 */
	private Boolean explicitListing = true;
	
	/**
	 * Each value holds hierarchy ids in the order they were added, without duplicates.
	 */
	private Map<PropertyTypeId, List<HierarchyId>> mapPropTypeHierarchyAssociations;
	
	
	/**
	 * Constructor.
	 * 
	 * @param session
	 * @param documentLocator
	 */
	public DateDimensionTypeAssociationListHandler(ObjectManagerSession session,
			Locator documentLocator)
	{
		super(session, documentLocator,TYPE_OBJECT);
		mapPropTypeHierarchyAssociations = new HashMap<PropertyTypeId, List<HierarchyId>>();
		startElements();
	}
	
	public boolean isShowProcessing()
	{
		return true;
	}
	
	
	public Boolean getExplicitListing() {
		return explicitListing;
	}

	/** 
	 * Returns the DTD element name
	 */
	public String getDTDElement()
	{
		return XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATIONS;
	}
	
	public void incrementCount ()
	{
		/*
		 * Override command to provide a way NOT to keep track of number of objects processed
		 */
		return;
	}

	public String getId()
	{
		return XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATIONS;
	}
	
	/** 
	 * Returns DTD of DateDimensionTypeAssociations configuration XML
	 */
	public String getDTD()
	{
		StringBuffer sbDTDElements = new StringBuffer();
		
		DateDimensionTypeAssociationHandler dateDimensionTypeAssociationHandler = new DateDimensionTypeAssociationHandler(session, documentLocator);
		
		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATIONS + " ("+
				dateDimensionTypeAssociationHandler.getDTDElement() + ")*>").append("\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATIONS + " " + 
				"explicitListing" + " CDATA #IMPLIED>" +"\r\n");
		sbDTDElements.append("\r\n");

		sbDTDElements.append(dateDimensionTypeAssociationHandler.getDTD());
		
		return sbDTDElements.toString();
	}
	
	/** 
	 * Reads XML configuration file 
	 */	
	protected void readXML(String namespaceURI,
						   String localName,
						   String qName, 
						   Attributes attrList) 
	{
		if (isVerifyMode()) 
		{
			// we don't need to do anything for verify mode
			// for initial pass.
			return; 
		}	
		// Boolean(String) is true only for "true" (ignoring case), so a missing or any other value
		// sets false and makes the child handlers merge stored associations.
		explicitListing = new Boolean( getValue(attrList,"explicitListing"));
	}
	
	/**
	 * Writes all property type to date dimension type associations to the xmlOutput writer
	 */
	public final void toXML(Writer xmlOutput)
				throws Throwable
	{
		parentDataModelName =  getId();
		DataModelOptions options = new DataModelOptions();
		options.setRetrieveLevels(true);
		Map<PropertyTypeId, List<HierarchyId>> mapPropTypeHierarchyAssociations=getAdminService().listPropTypeHierarchyAssociations(options);
		if(mapPropTypeHierarchyAssociations!=null) {
			int objectCount = 0;
			final int PROCESS_INTERVAL = 10;
			final int PAD_INDEX = 1;
			
			DateDimensionTypeAssociationHandler dateDimensionTypeAssociationHandler = new DateDimensionTypeAssociationHandler(session, documentLocator);
			// explicitListing is written as the negation of the BOM setting. Example: with BOM
			// enabled the output carries explicitListing="false", so importing that file merges
			// the stored enabled associations rather than listing only the exported ones.
			writeElementStart(xmlOutput, new StringBuilder().append(XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATIONS).append(" explicitListing =").append("\"").append(Boolean.toString(!session.getBOMUtil().isBOMEnabled())).append("\"").toString() , PAD_INDEX,false);
			writeElementEnd(xmlOutput, XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATIONS , PAD_INDEX, false,true) ;
			// One child handler instance is reused for every entry. objectCount counts every map
			// entry, including entries the child's BOM check then leaves out, and it feeds
			// showComplete and the dumped-object total.
			for(Map.Entry<PropertyTypeId, List<HierarchyId>> entry : mapPropTypeHierarchyAssociations.entrySet()) {
				PropertyTypeId propertyTypeId = entry.getKey();
				List<HierarchyId> listHirarchyId =entry.getValue(); 
				dateDimensionTypeAssociationHandler.toXML(propertyTypeId,listHirarchyId, xmlOutput);
				showProcessing( objectCount++, PROCESS_INTERVAL );	
			}
			writeElementEnd(xmlOutput, XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATIONS , PAD_INDEX, true,true) ;
			showComplete(objectCount);
			incrementDumpedObjectCount(objectCount);
		}
	}
	
	/** 
	 * Saves the collected property type to date dimension type associations
	 */
	protected void save() throws Throwable
	{	
		// The map is cleared only after the service call returns, so a save that throws keeps the
		// collected associations.
		getAdminService().savePropTypeHierarchyAssociations(mapPropTypeHierarchyAssociations);
		clearAll();
	}
	
    protected void clearAll()
    {
    	mapPropTypeHierarchyAssociations.clear();
    }
    
	
	public void addPropTypeHierarchyAssociations(PropertyTypeId propertyTypeId) {
		// Replaces any existing list for the property with a new empty one.
		mapPropTypeHierarchyAssociations.put(propertyTypeId, new ArrayList<HierarchyId>());
	}
	
	public void addPropTypeHierarchyAssociations(PropertyTypeId propertyTypeId, HierarchyId hierarchyId) {
		// The property must already be registered through the single-argument overload. An id
		// already in the list is not added again.
		List<HierarchyId> list = mapPropTypeHierarchyAssociations.get(propertyTypeId);
		if(!list.contains(hierarchyId)) {
			list.add(hierarchyId);
		}
	}
	
	/**
	 * Loads this handler before reconciling.
	 */
	public void reconcile()
	{
		load();
		
		super.reconcile();
	}
}
