package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.io.Writer;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Handler class to read and write objectProfileViewSortCriteria/objectProfileViewSortOrder elements.
 * 
 * <br><br><b>XML Example:</b>
***<pre>
*&lt;objectProfileViewSortOrder &gt;
*   &lt;objectProfileViewSortCriteria name="MyFieldGroup"
*      fieldGroup="apps" 
*      field="name"
*      direction="0"/&gt;
*   &lt;objectProfileViewSortCriteria name="MyFieldGroup2"
*      fieldGroup="apps" 
*      field="lastmodified"
*      direction="1"/&gt;
*&lt;/objectProfileViewSortOrder&gt;
***</pre>
*
*/
public class ObjectProfileViewSortCriteriaHandler extends AbstractObjectManagerHandler
{
	// xml element and attribute names
	/** Object profile view sort order XML configuration element name */
	public static final String XML_CONFIG_SORT_ORDER    = "objectProfileViewSortOrder";
	/** Object profile view sort criteria XML configuration element name */
	public static final String XML_CONFIG_SORT_CRITERIA = "objectProfileViewSortCriteria";
	/** Object profile field group XML configuration attribute name */
	public static final String FIELD_GROUP = "fieldGroup";
	/** Object profile field XML configuration attribute name */
	public static final String FIELD   = "field";
	/** Object profile direction XML configuration attribute name */
	public static final String DIRECTION = "direction";
	
	// validation variables
	private String attrFieldGroupName;
	private String attrFieldName;
	private int attrDirection = 0;
		
	/**
	 * Object Profile View SortOrder Criteria Handler constructor 
	 * @param session Object Manager session
	 * @param documentLocator locator for the XML document
	 */
	public ObjectProfileViewSortCriteriaHandler(final ObjectManagerSession session, final Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}
	
	/** {@inheritDoc} */
	@Override
	public String getDTD()
	{
		StringBuffer sbDTDElements = new StringBuffer();

		// A sort order element may contain zero criteria, and every criteria attribute is
		// required.
		sbDTDElements.append("<!ELEMENT objectProfileViewSortOrder (objectProfileViewSortCriteria*)>\r\n");
	    sbDTDElements.append("<!ELEMENT objectProfileViewSortCriteria EMPTY>\r\n");
	    sbDTDElements.append("<!ATTLIST objectProfileViewSortCriteria name CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST objectProfileViewSortCriteria fieldGroup CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST objectProfileViewSortCriteria field CDATA #REQUIRED>\r\n");
        sbDTDElements.append("<!ATTLIST objectProfileViewSortCriteria direction CDATA #REQUIRED>\r\n");


		return sbDTDElements.toString();
	}

	/** {@inheritDoc} */
	@Override
	public String getDTDElement()
	{
	    return "objectProfileViewSortOrder";
	}

	/** {@inheritDoc} */
	@Override
	public String getId()
	{
		return "objectProfileViewSortCriteria";
	}

	/** {@inheritDoc} */
	@Override
	protected void clearAll()
	{
		attrFieldGroupName = null;
		attrFieldName = null;
		attrDirection = 0;
	}

	/**
	 * Writes the sort order of the profile view to XML
	 * @param profileView profile view to write
	 * @param xmlOutput writer for output
	 * @param padIndex indentation level
	 * @throws Throwable 
	 */
	protected void toXML(IProfileView profileView, Writer xmlOutput, int padIndex) throws Throwable
	{
		// The SORT_ORDER attribute holds comma-separated "propertyTypeId:direction" pairs. For
		// example, "101:0,205:1" yields two criteria: property 101 with direction 0 and property
		// 205 with direction 1. An empty or null value writes nothing at all.
		String orderList = profileView.getExtendedAttribute(IProfileView.AttributeType.SORT_ORDER);
		if (orderList != null && orderList.length() > 0) {
			
			// write the order element, make sure this will be output even if no sort attributes were defined
			writeElementStart(xmlOutput, XML_CONFIG_SORT_ORDER, padIndex, false);
			writeElementEnd(xmlOutput, XML_CONFIG_SORT_ORDER, padIndex, false, true);
			
			MetaDataService mdSvc = getMetaDataService();

			// now output the sort criteria objects, if any
			String sortComp[];
			// A trailing comma produces no empty entry, because String.split drops trailing empty
			// strings.
			String sortOrder[] = orderList.split(",");
			for (String order : sortOrder) {
				sortComp = order.split(":");
				// Entries without exactly one colon, such as "101" or "101:0:1", are skipped
				// silently. A non-numeric id makes Integer.valueOf throw NumberFormatException out
				// of this method.
				if(sortComp.length == 2) {
					writeElementStart(xmlOutput, XML_CONFIG_SORT_CRITERIA, padIndex+1, false);
					PropertyType prop = mdSvc.getPropertyType(new PropertyTypeId(Integer.valueOf(sortComp[0]).intValue()));
					BundleType bundle = mdSvc.getBundleType(prop.getBundleTypeId());
					//write that element
					writeAttribute(xmlOutput, FIELD_GROUP, bundle.getName(), padIndex+2);
					writeAttribute(xmlOutput, FIELD, prop.getName(), padIndex+2);
					// The direction is copied from the stored string as it is. It is not checked
					// against the 0/1 list that reading enforces.
					writeAttribute(xmlOutput, DIRECTION, sortComp[1], padIndex+2);
					writeElementEnd(xmlOutput, XML_CONFIG_SORT_CRITERIA, padIndex+1, false, false);
				}
			}
			// write the end tag
			writeElementEnd(xmlOutput, XML_CONFIG_SORT_ORDER, padIndex, true, true);
		
		}
	}
	
	/** {@inheritDoc} */
	@Override
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
	{
		// validate the xml
		readAndValidateXMLData(attrList);
		
		// validation mode, return now
		if (isValidateMode()) {
			return;
		}
	
		//only supporting this type of element
		if (qName.equals(XML_CONFIG_SORT_CRITERIA)) {
			
			// Lookup or cast failures are reported through exceptionError and do not propagate, so
			// parsing continues with the next element.
			try {
				MetaDataService mdSvc = getMetaDataService();
				// The field is resolved by name within its field group, so the same field name can
				// exist under different groups.
				BundleTypeId bundleId = mdSvc.getBundleTypeId(attrFieldGroupName);
				PropertyType prop = mdSvc.getPropertyType(bundleId, attrFieldName);
				
				// The parent handler must be an AbstractViewHandler. Otherwise the
				// ClassCastException is caught and reported below.
				AbstractViewHandler viewHandler = (AbstractViewHandler)getParentHandler();
				viewHandler.addSortCriteria(prop.getPropertyTypeId(), attrDirection);
				
			} catch (Exception e) {
				exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
			}
		}
	}
	
	/**
	 * Method to validate the Criteria element attributes
	 * @param attrList properties attribute list
	 */
	@SuppressWarnings("unchecked")
	private void readAndValidateXMLData(Attributes attrList)
	{
		// Only 0 and 1 are passed as the permitted direction values.
		ArrayList<Integer> values = new ArrayList<Integer>();
		values.add(Integer.valueOf(0));
		values.add(Integer.valueOf(1));
		
		// Each field's current value is passed in alongside its attribute name. clearAll resets
		// these fields to their declared initial values.
		attrFieldGroupName	= getStringAttr(attrList, FIELD_GROUP, attrFieldGroupName, 252);
		attrFieldName	= getStringAttr(attrList, FIELD, attrFieldName, 252, true);
		attrDirection	= getIntegerAttr(attrList, DIRECTION, attrDirection, values);
	}
}
