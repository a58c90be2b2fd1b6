/*
 * Converts one objectProfileViewHierarchyPath XML element to and from a list of content type ids
 * that name a chain of object types. On export, toXML looks up the name of each id and joins the
 * names with "/" into the element's name attribute. On import, readXML stores that attribute and,
 * in load mode only, splits it back into ids and passes the list to the parent sub-activity view
 * handler. verifyContent accepts the name only if it equals one of the association paths between
 * that parent's parent and child object types in the hierarchy named by SOX_CURRENT, and the
 * parent must also accept it. The attribute and the resolved list are per-element state that
 * clearAll resets.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.metadata.ContentTypeAssociationPath;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.HierarchyTypeId;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class ObjectProfileViewHierarchyPathHandler extends AbstractObjectManagerHandler
{
	/**
	 * Tag of the wrapper element whose content model is zero or more path elements.
	 */
	public final static String XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH_LIST = "objectProfileViewHierarchyPathList";
	/**
	 * Tag of each path element; getId also returns it.
	 */
	public final static String XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH = "objectProfileViewHierarchyPath";

	/**
	 * Raw "/"-separated path exactly as read from the name attribute; verifyContent compares it as
	 * a whole string.
	 */
	private String attrPathName;
	/**
	 * Ids resolved from attrPathName in load mode, in path order.
	 */
	private List<ContentTypeId> profileObjectTypePath = null;
	private static final String SOX_CURRENT = "SOX Current";

	public ObjectProfileViewHierarchyPathHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}
    
	/* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#getDTD()
     */
    public String getDTD() {
    	StringBuffer sbDTDElements = new StringBuffer();
    	
    	// we need to specify the different types of object profile items
    	// XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH_LIST		
		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH_LIST + " ("
				+ XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH + "*)>\r\n");
	
        // XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH
		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH + " EMPTY>\r\n");
		// Each path element is empty and carries only its required name attribute.
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH + " name CDATA #REQUIRED>\r\n");

    	return sbDTDElements.toString();
    }

    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#getDTDElement()
     */
    public String getDTDElement() {
        return XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH_LIST;
    }

    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerElement#getId()
     */
    public String getId() {
        return XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH;
    }
    
 	protected void clearAll()
	{
		attrPathName = null;
		profileObjectTypePath = null;
	}
	
	/**
	 * Method to write the Hierarchy path for the parent object type defined in the ObjectProfileSubActivity view
	 * @param objectProfile
	 * @param listObjectTypeIds
	 * @param xmlOutput
	 * @param padIndex
	 * @throws Throwable
	 */
	protected void toXML(ObjectProfile objectProfile, List<ContentTypeId> listObjectTypeIds, Writer xmlOutput, int padIndex) throws Throwable
	{
		// For ids of types named A, B and C, this writes name="A/B/C". The separator goes before
		// every name except the first.
		writeElementStart(xmlOutput, XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH, padIndex, false);
		StringBuffer objectTypePath = null;
		for (Iterator<ContentTypeId> iter = listObjectTypeIds.iterator(); iter.hasNext();) {
			ContentTypeId objectTypeId = iter.next();
			// The buffer is created on the first id, so no leading "/" is written.
			if (objectTypePath == null) {
				objectTypePath = new StringBuffer();
			} else {
				objectTypePath.append("/");
			}
			String objectTypeName = getMetaDataService().getContentTypeNameForId(objectTypeId);
			objectTypePath.append(objectTypeName);
		}
		writeAttribute(xmlOutput, "name", objectTypePath.toString(), padIndex);
		writeElementEnd(xmlOutput, XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH, padIndex, false, false);
	}

	/* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#readXML(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
	{
		// The attribute is read before the mode check, so verifyContent sees the name in both
		// validate and load passes.
		readAndValidateXMLData(attrList);
		// if we are not loading (i.e. we are validating) then let's leave
		if (isValidateMode())
		{
			return;
		}
		try
		{
			// Segments that match no content type are dropped, so the parent may receive a shorter
			// list than the path names.
			profileObjectTypePath = getObjectTypePath(attrPathName);
			getObjectProfileSubActivityViewHandler().addObjectTypePath(profileObjectTypePath);
		}
		catch (Exception e)
		{
			// A failed lookup or a failed hand-off to the parent is reported as an error rather
			// than thrown.
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}
    
 	/* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#verifyContent()
     */
	protected void verifyContent()
	{
		try
		{
			List<String> associatedChildObjectTypePaths = new ArrayList<String>();
			// Maps each object type id to its summary; the path assembler uses it to turn
			// association paths into name strings.
			Map<ContentTypeId, ContentTypeSummary> objectTypeContentTypeInfo = ObjectProfileUtil.getObjectTypesMap(session.getOpenpagesSession());
			HierarchyTypeId hierTypeId = getMetaDataService().getHierarchyType(SOX_CURRENT).getHierarchyTypeId();
			ProfileObjectType parentObjectType = getObjectProfileSubActivityViewHandler().getParentObjectType();
			ProfileObjectType childObjectType = getObjectProfileSubActivityViewHandler().getChildObjectType();
			// If the parent or child type is not set, or the map is null, the list stays empty and
			// any name fails the contains check below.
			if(parentObjectType != null && childObjectType != null && objectTypeContentTypeInfo != null){
				List<ContentTypeAssociationPath> objectAssociationPaths = getMetaDataService().getContentTypeAssociationPaths(hierTypeId, parentObjectType.getContentTypeId(),
						childObjectType.getContentTypeId(), 1, true);
				associatedChildObjectTypePaths = ObjectProfileUtil.assembleAssociatedChildObjectTypePaths(objectAssociationPaths, objectTypeContentTypeInfo);
			}		
				
			// accept only valid hierarchy path present in the XML file.
			if (!associatedChildObjectTypePaths.contains(attrPathName)){
				invalidAttributeValue("name", attrPathName);
			}
			
			// The parent handler runs its own check as well; both errors can be reported for the
			// same name.
			boolean verifyPath = getObjectProfileSubActivityViewHandler().verifyHierarchyPath(attrPathName);
			if(!verifyPath){
				String[] args = { XML_CONFIG_OBJECT_PROFILE_VIEW_HIERARCHY_PATH, attrPathName };
				validationError(getMessage("com.om.invalid.attribute", args));
			}
		}
		catch (Exception e)
		{
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}
	
	// get reference to the parent handler for this handler, which must be an
	// instance of ObjectProfileSubActivityViewHandler.
	private ObjectProfileSubActivityViewHandler getObjectProfileSubActivityViewHandler()
	{
		// Any other parent type makes this cast throw ClassCastException.
		return (ObjectProfileSubActivityViewHandler) getParentHandler();
	}
	
	private List<ContentTypeId> getObjectTypePath(String pathName) throws Exception
	{
		List<ContentTypeId> pathList = new ArrayList<ContentTypeId>();
		// StringTokenizer skips empty tokens, so "A//B" or "/A/B" give the same segments as "A/B".
		StringTokenizer st = new StringTokenizer(pathName, "/");
		while(st.hasMoreTokens()){
			String elem = st.nextToken();
			ContentTypeSummary objectType = getMetaDataService().getContentType(elem);
			// Unknown segments are skipped: for "A/X/B" where X is not a content type, the list is
			// [A, B].
			if(objectType != null)
			{
				ContentTypeId objectTypeId = objectType.getContentTypeId();
				pathList.add(objectTypeId);
			}
		}
		return pathList;
	}
	
	/**
	 * @param attrList
	 */
	private void readAndValidateXMLData(Attributes attrList)
	{
		// The current value is passed as the third argument; clearAll sets it back to null between
		// elements.
		attrPathName = getStringAttr(attrList, "name", attrPathName);
	}
}
