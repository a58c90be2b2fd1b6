/*
 * Handles the objectProfileViewsForObjectType element, which groups the profile view elements of
 * one object type inside an object profile. On export, toXML writes one element for each object
 * type the BOM utility includes, then has ObjectProfileViewHandler write its views one view type
 * at a time in a fixed order. On import, readXML in validate mode only checks that the name is
 * either declared in the XML or known to the server. In load mode it registers the name with the
 * parent ObjectProfileViewProfileHandler, which rejects duplicates, and resolves the profile
 * object type. View type ids and changed views are gathered through addExplicitViewTypeId and the
 * changed-view getters. save then runs reconcileItems, which acts only when explicitListing is
 * true: it removes views of view types that were not listed, reorders the changed views in each
 * category, and in load mode writes a clone of the object type back through the admin service.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.objectprofile.ObjectProfileConstants;
import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.admin.ViewType;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * NOTES: 
 * - existing profile views that are NOT defined in XML, will be removed - only when explicitListing is true.
 */
public class ObjectProfileViewObjectTypeHandler extends AbstractObjectManagerHandler
{
    /**
     * Serves as the element tag, the DTD element name and the id.
     */
    public final static String XML_CONFIG_VIEW_OBJECT_TYPE = "objectProfileViewsForObjectType";
    
    // attributes 
    private boolean isValid = true;
    /**
     * Object type name from the name attribute; the lookup in getObjectType and the existence
     * check in validation both use it.
     */
    private String attrIncludedObjectTypeName;
    /**
     * Cached result of the lookup; reconcileItems replaces it with a freshly fetched copy and then
     * with the saved result.
     */
    private ProfileObjectType includedObjectType = null;
    /**
     * Defaults to false when the attribute is absent; when false, reconcileItems neither removes,
     * reorders nor saves anything.
     */
    private boolean attrIsOTExplicitListing=false; 
    /**
     * Views whose order changed within each category; they are exposed through getters and applied
     * in reconcileItems.
     */
    private List<IProfileView> changedNavigationalViews= new ArrayList<IProfileView>();
    private List<IProfileView> changedObjectViews= new ArrayList<IProfileView>();
    private List<IProfileView> changedCreationViews= new ArrayList<IProfileView>();

    // all explicitly-defined view type ids
    private List<Long> explicitViewTypes = new ArrayList<Long>();  

    /**
     * @param session
     * @param documentLocator
     */
    public ObjectProfileViewObjectTypeHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session,documentLocator, TYPE_OBJECT);
    }
        
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#getDTD()
     */
    public String getDTD() 
    {
    	StringBuffer   sbDTDElements = new StringBuffer();
        // This handler is created only to get the child element name and DTD fragment, so both
        // DTDs stay in step.
        ObjectProfileViewHandler profileViewHandler = new ObjectProfileViewHandler(session, documentLocator);

        // Zero or more view elements may be nested under each object type element.
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_VIEW_OBJECT_TYPE + " (" + profileViewHandler.getDTDElement() + ")*>" + "\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_OBJECT_TYPE + " name CDATA #REQUIRED>" + "\r\n"); 
        // explicitListing is optional; readAndValidateXMLData parses it as a boolean.
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_OBJECT_TYPE + " explicitListing CDATA #IMPLIED>" + "\r\n"); 
        
        sbDTDElements.append("\r\n");
        sbDTDElements.append(profileViewHandler.getDTD());
        
        return sbDTDElements.toString();
    }

    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#getDTDElement()
     */
    public String getDTDElement() 
    {
        return XML_CONFIG_VIEW_OBJECT_TYPE;
    }

    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerElement#getId()
     */
    public String getId()
    {
        return XML_CONFIG_VIEW_OBJECT_TYPE;
    }    
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#clearAll()
     */
    protected void clearAll()
    {
        // The lists are cleared rather than replaced, so any list already returned by a getter
        // still refers to the same cleared object.
        isValid = true;
        attrIncludedObjectTypeName = null;
        attrIsOTExplicitListing = false;
        includedObjectType = null;
        changedNavigationalViews.clear();
        changedObjectViews.clear();
        changedCreationViews.clear();
        explicitViewTypes.clear();
    }
    
        
    /**
     * Will call toXML for each object profile view associated with the object type in the passed in list.
     * @param profile the object profile
     * @param profileObjectTypes the object profile object type list
     * @param xmlOutput where to save the XML output
     * @param padIndex the indentation padding for the XML output
     * @throws Throwable
     */
    protected void toXML(ObjectProfile profile, List<ProfileObjectType> profileObjectTypes, Writer xmlOutput, int padIndex) throws Throwable
    {
    	ProfileObjectType objectType;
    	List<IProfileView> profileObjectTypeViews;
    	
        for (Iterator<ProfileObjectType> iter = profileObjectTypes.iterator(); iter.hasNext();)
        {
            objectType = iter.next();
            
            // Object types the BOM utility excludes by name are skipped and produce no element.
            if(!(session.getBOMUtil().isIncluded(null, XML_CONFIG_VIEW_OBJECT_TYPE, new String [] { "name", objectType.getName()}) 
                    ))
                continue;
                    
            writeElementStart(xmlOutput, XML_CONFIG_VIEW_OBJECT_TYPE, padIndex, false);
         
            writeAttribute(xmlOutput, "name", objectType.getName(), padIndex);
            
            // The value is the negation of the BOM setting: when BOM is enabled, the export says
            // "false", and a later import removes no unlisted views.
            writeAttribute(xmlOutput, "explicitListing", Boolean.toString(!(session.getBOMUtil().isBOMEnabled())), padIndex);

            // The start tag is written open so that the view elements written below nest inside it
            // until the closing write after the view loop.
            writeElementEnd(xmlOutput, XML_CONFIG_VIEW_OBJECT_TYPE, padIndex, false, true);
                        
            // get the profile object type views
            profileObjectTypeViews = new ArrayList<IProfileView>();
            
            // get Details Page
            profileObjectTypeViews = objectType.getViews(getAdminService().getViewType("Overview").getViewTypeId());
            // Each view type is written as its own group, so the order of these calls is the order
            // of the views in the XML.
            writeObjectProfileViews(profile, xmlOutput, objectType, profileObjectTypeViews, padIndex);
            
            // get Detail Page
            profileObjectTypeViews = objectType.getViews(getAdminService().getViewType("Detail").getViewTypeId());
            writeObjectProfileViews(profile, xmlOutput, objectType, profileObjectTypeViews, padIndex);
            
            // get List Page
            profileObjectTypeViews = objectType.getViews(getAdminService().getViewType("List").getViewTypeId());
            writeObjectProfileViews(profile, xmlOutput, objectType, profileObjectTypeViews, padIndex);
            
            // get Filtered List
            profileObjectTypeViews = objectType.getViews(getAdminService().getViewType("Filtered List").getViewTypeId());
            writeObjectProfileViews(profile, xmlOutput, objectType, profileObjectTypeViews, padIndex);   
            
            // get Home Page
            profileObjectTypeViews = objectType.getViews(getAdminService().getViewType("Home Page").getViewTypeId());
            writeObjectProfileViews(profile, xmlOutput, objectType, profileObjectTypeViews, padIndex);            
            
            // get Details Page
            profileObjectTypeViews = objectType.getViews(getAdminService().getViewType("Overview").getViewTypeId());
            
            // get Context Page
            profileObjectTypeViews = objectType.getViews(getAdminService().getViewType("Context").getViewTypeId());
            // Views of each view type are written in the order getViews returns them.
            writeObjectProfileViews(profile, xmlOutput, objectType, profileObjectTypeViews, padIndex);            
            
            // get Folder Page
            profileObjectTypeViews = objectType.getViews(getAdminService().getViewType("Folder").getViewTypeId());
            writeObjectProfileViews(profile, xmlOutput, objectType, profileObjectTypeViews, padIndex);            
            
            // get MOE Top Page
            profileObjectTypeViews = objectType.getViews(getAdminService().getViewType("MOE Top").getViewTypeId());
            writeObjectProfileViews(profile, xmlOutput, objectType, profileObjectTypeViews, padIndex); 
            
            // get Grid Page
            profileObjectTypeViews = objectType.getViews(getAdminService().getViewType("Grid").getViewTypeId());
            writeObjectProfileViews(profile, xmlOutput, objectType, profileObjectTypeViews, padIndex);
            
            // get Creation Page
            profileObjectTypeViews = objectType.getViews(getAdminService().getViewType("Creation").getViewTypeId());
            writeObjectProfileViews(profile, xmlOutput, objectType, profileObjectTypeViews, padIndex); 
            
            // Closes the element opened above, after all of its view types are written.
            writeElementEnd(xmlOutput, XML_CONFIG_VIEW_OBJECT_TYPE, padIndex, true, true);
        }
    }

    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#readXML(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        // read and validate the attributes
        readAndValidateXMLData(attrList);
        
        if (isValidateMode())
        {
            // Validation only checks that the object type exists; nothing is registered with the
            // parent in this pass.
            objectProfileViewObjectTypeValidation(qName, attrList); 
            return;
        }
        
        try
        {
            // The parent returns false when this name was already listed under the same profile,
            // which is reported as a duplicate entry.
            if(getViewProfileHandler().addExplicitObjectTypeName(attrIncludedObjectTypeName))
            {
                // The lookup is by name in the parent's profile; a null result means the type is
                // not in that profile.
                includedObjectType = getObjectType();
                
                if (includedObjectType==null)
                    validationError(getMessage("com.om.error.object.doesnot.exist", 
                        "Profile Object Type", attrIncludedObjectTypeName));
            }
            else 
            {
                validationError(getMessage("com.om.duplicate.entry", 
                    "Profile Object Type", attrIncludedObjectTypeName));
            }
        }
        catch (Exception e) 
        {
            exceptionError(getMessage("com.om.error.general.exception", 
                e.getMessage()), e); 
        }
        
        // Any error from this element clears the state and sets isValid to false, so
        // reconcileItems refuses to run for it.
        resetOnError();
    }    

    /**
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#save()
     */
    protected void save()
    {
        try
        {
            // Any Throwable, including an Error, is reported instead of being passed on to the
            // parser.
            reconcileItems();
        }
        catch (Throwable e)
        {
            exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
        }
    }
    
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#reconcileItems()
     */
    protected void reconcileItems() throws Throwable
    {
        if (!isValid)
        {
            // The reconcile step is refused for an element that failed while it was being read.
            validationError(getMessage("com.om.cannot.reconcile", attrIncludedObjectTypeName));
            return;
        }
        try {
            if(attrIsOTExplicitListing) {           
                List<Long>existingViewTypeIds = new ArrayList<Long>();
                try {
                    // All view types known to the admin service are collected; if this call fails,
                    // the error is reported and only the ids gathered so far are used below.
                    List<ViewType> viewTypes = getAdminService().getViewTypes();
                    for (ViewType viewType : viewTypes) {
                        existingViewTypeIds.add(viewType.getViewTypeId().getId());
                    }
                } catch (Exception e) 
                {
                    exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e); 
                }

                // reacquire the object profile
                ObjectProfile objectProfile = getViewProfileHandler().getObjectProfile();
                
                // reacquire the included object type using admin service
                ProfileObjectTypeId objectTypeId = com.prilaro.apps.service.util.ObjectProfileUtil.getProfileObjectType(objectProfile, attrIncludedObjectTypeName).getObjectTypeId();
                // The type is fetched fresh from the admin service so that removals and reordering
                // start from its stored state.
                includedObjectType = getAdminService().getObjectProfileObjectType(objectProfile.getObjectProfileId(), objectTypeId);
                List<Long> removableViewTypeIds=new ArrayList<Long>();
                // The ids to remove are all existing view type ids minus the listed ones. For
                // example, existing {1, 2, 3} with listed {2} removes every view of types 1 and 3.
                for (Long id : existingViewTypeIds) {
                    if(!explicitViewTypes.contains(id))
                    {
                        removableViewTypeIds.add(id);
                    }
                }
                for (Long viewTypeId : removableViewTypeIds) {
                    List<IProfileView> views=includedObjectType.getViews(new ViewTypeId(viewTypeId.longValue()));
                    List<ProfileViewId>viewIds=new ArrayList<ProfileViewId>();
                    // A view type with no views for this object type is skipped.
                    if (views!=null)
                    {
                        for (IProfileView view : views) {
                            viewIds.add(view.getViewId());
                        }
                        includedObjectType.removeViews(viewIds);
                    }                            
                }    
            
                List<ViewTypeId> categoryViews=new ArrayList<ViewTypeId>(); 
                if((changedNavigationalViews!=null) && (changedNavigationalViews.size()>0 ))
                {
                    // Views without an id are dropped first; only the remaining views take part in
                    // the order update for that category.
                    removeViewWithoutId(changedNavigationalViews);
                    // The category's view type ids are passed along with the views whose order is
                    // being set.
                    categoryViews = Arrays.asList(ObjectProfileConstants.ViewCategory.NAVIGATIONAL_VIEWS_ID);
                    includedObjectType.updateViewsOrder(categoryViews, changedNavigationalViews);
                }
                if((changedObjectViews!=null) && (changedObjectViews.size()>0 ))
                {
                    removeViewWithoutId(changedObjectViews);
                    categoryViews = Arrays.asList(ObjectProfileConstants.ViewCategory.ACTIVITY_VIEWS_ID);
                    includedObjectType.updateViewsOrder(categoryViews, changedObjectViews);
                }

                if((changedCreationViews!=null) && (changedCreationViews.size()>0 ))
                {
                    removeViewWithoutId(changedCreationViews);
                    categoryViews = Arrays.asList(ObjectProfileConstants.ViewCategory.CREATION_VIEWS_ID);
                    includedObjectType.updateViewsOrder(categoryViews, changedCreationViews);
                }
                
                if (includedObjectType != null) {
                    // clone the included object type and save the copy
                    ProfileObjectType profileObjectType = (ProfileObjectType)includedObjectType.clone();			

                    // Outside load mode the removals and reorderings above happen only on the
                    // local copy and are not saved.
                    if (isLoadMode()) {
                        // save object type
                        includedObjectType = getAdminService().updateObjectProfileObjectType(objectProfile.getObjectProfileId(), profileObjectType);
                    }
                }
                
            }
        } 
        catch (Exception e) 
        {
            exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e); 
        }
   
    }

    /**
     * Returns the included object type, looking it up in the object profile if it is not set yet.
     */
    public ProfileObjectType getObjectType()
    {
        // A type already set by readXML, setObjectType or reconcileItems is returned without a new
        // lookup.
        if (includedObjectType!=null) {
            return includedObjectType;
        }
        
        ProfileObjectType profileObjectType = null;
        ObjectProfile objectProfile = getViewProfileHandler().getObjectProfile();
        // The result is null when the parent has no object profile.
        if (objectProfile != null) profileObjectType = com.prilaro.apps.service.util.ObjectProfileUtil.getProfileObjectType(objectProfile, attrIncludedObjectTypeName);
        return profileObjectType;
    }
    
    public void setObjectType(ProfileObjectType objectType)
    {
        // Overrides the cached type; getObjectType and reconcileItems pick up this value until it
        // is replaced.
        includedObjectType = objectType;
    }
    
    /**
     * Return reference to the parent handler for this handler.
     * @return the parent handler as a ObjectProfileViewProfileHandler
     */
    public ObjectProfileViewProfileHandler getViewProfileHandler() 
    {
        // The parent handler must be an ObjectProfileViewProfileHandler, or this cast throws
        // ClassCastException.
        return (ObjectProfileViewProfileHandler) getParentHandler();
    }
    
    /**
     * Method called by the view hander child to indicate that the view is explicitly listed (in XML) for the object type.
     * 
     * @param viewTypeId
     *            ID of the view that is explicitly used in the XML file for this object type
     * @return true if this was the first time this view ID has been used for this object type
     */
    public boolean addExplicitViewTypeId(long viewTypeId)
    {
        Long value = new Long(viewTypeId);
        // List.contains uses Long.equals, so ids compare by value; each check scans the whole
        // list.
        boolean contains = explicitViewTypes.contains(value);
        if (!contains)
        {
            explicitViewTypes.add(value);
        }
        // Returns true only on first use: adding 5 returns true, and adding 5 again returns false
        // and leaves the list unchanged.
        return !contains;
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#endElements()
     */
    public void endElements()
    {
        // Clears the name that validation set, so the next element starts without it.
        objectProfileViewForObjectTypeName = "";
    }
    
    /**
     * @return the changedNavigationalViews
     */
    public List<IProfileView> getChangedNavigationalViews() {
        // The live list is returned, so the caller's changes are what reconcileItems applies.
        return changedNavigationalViews;
    }

    /**
     * @return the changedObjectViews
     */
    public List<IProfileView> getChangedObjectViews() {
        // Same live-list behavior as the navigational list, for the activity view category.
        return changedObjectViews;
    }

    /**
     * @return the changedCreationViews
     */
    public List<IProfileView> getChangedCreationViews() {
        // Same live-list behavior, for the creation view category.
        return changedCreationViews;
    }


    private void writeObjectProfileViews( ObjectProfile profile, Writer xmlOutput, ProfileObjectType objectType, List<IProfileView> profileObjectTypeViews, int padIndex) throws Throwable
    {
        // A null view list writes nothing; otherwise a new view handler writes the views one
        // indent level deeper.
        if (profileObjectTypeViews!=null) 
        {
            ObjectProfileViewHandler viewHandler = new ObjectProfileViewHandler(session, documentLocator);
            viewHandler.toXML(profile, objectType, profileObjectTypeViews, xmlOutput, padIndex + 1);
        }
     }    
    
    /**
     * Remove views from the passed in view list, if they do no have view ids.
     * @param viewList
     */
    private void removeViewWithoutId(List<IProfileView> viewList) {
        if((viewList!=null) && (viewList.size()>0 ))
        {
            // The loop walks backwards so that removing index i does not shift elements that are
            // still to be checked. For [a, b(no id), c], b is removed and a and c are kept.
            for (int i = viewList.size()-1; i >=0 ; i--) {
                IProfileView view = viewList.get(i);
                if(view.getViewId()==null)
                {
                    viewList.remove(i);
                }
            }
        }
    }

    
    private void objectProfileViewObjectTypeValidation(String qName, Attributes attrList) {
        // Only this handler's own element is checked; any other qName passes with no check.
        if(qName.equals(XML_CONFIG_VIEW_OBJECT_TYPE)) {
            objectProfileViewForObjectTypeName = attrIncludedObjectTypeName;
            boolean inXMLObjectTypeName = false;
            boolean inTargetObjectTypeName = false;
            
			try {
				// The content types declared earlier in the same XML are searched first, so a type
				// created by the same file passes validation.
				for (Iterator iterator = contentTypesFromXML.iterator(); iterator
						.hasNext();) {
					AttributesImpl attrs = (AttributesImpl) iterator.next();
					if (attrs.getValue("name").equals(objectProfileViewForObjectTypeName)) {
						inXMLObjectTypeName = true;
					}// end of if
				}// end of for
	
				//If not in list, then check in the ContentTypeSummary
				if (!inXMLObjectTypeName) {
					// Only when the XML does not declare the type is the server's content type
					// list searched.
					List<ContentTypeSummary> contentTypes = session
							.getOpenpagesSession().getMetaDataService()
							.getContentTypeList();
					for (Iterator iterator = contentTypes.iterator(); iterator
							.hasNext();) {
						ContentTypeSummary ct = (ContentTypeSummary) iterator
								.next();
						if (ct.getName().equals(objectProfileViewForObjectTypeName)) {
							inTargetObjectTypeName = true;
							break;
						}
					}// end of for
				}// end of if
			}//end of try
			catch (Exception e) {
				exceptionError(getMessage("com.om.error.general.exception",
						e.getMessage()), e);
			} finally {
				// This runs even after an exception, so a lookup failure also reports the name as
				// a missing dependency.
				if (!inXMLObjectTypeName && !inTargetObjectTypeName) {
					this.validationError(ValidationServiceUtil
							.dependencyMissingMessage(
									XML_CONFIG_VIEW_OBJECT_TYPE, "name",
									objectProfileViewForObjectTypeName));
				}// end of if
			}// end of finally
        
        }
    }
    
    /**
     * @param attrList
     */
    private void readAndValidateXMLData(Attributes attrList)
    {
        // The name keeps its previous value if the attribute is absent.
        attrIncludedObjectTypeName = getStringAttr(attrList, "name", attrIncludedObjectTypeName, 252);
        attrIsOTExplicitListing  = getBooleanAttr(attrList, "explicitListing", attrIsOTExplicitListing);

        // isValid records whether the handler is already in error once the attributes have been
        // read.
        isValid = !isInError();        
    }
    
    private void resetOnError() {
        // When the handler is in error, clearAll would set isValid to true, so it is set back to
        // false afterwards.
        if (isInError()) {
            clearAll();
            isValid = false;
        }
    }
}
