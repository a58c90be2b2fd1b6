/*
 * Exports and imports object profile view settings as XML. On export, toXML walks the profiles the
 * admin service returns and skips those the session's BOM filter excludes. For each profile it
 * writes an objectProfileViews element with name and explicitListing attributes, then hands the
 * nested object types, home page reports and tabs to their own handlers. On import, readXML reads
 * the attributes and keeps a clone of the named profile, exposed through getObjectProfile, while
 * addExplicitObjectTypeName collects listed object type names. reconcileItems uses those names
 * when explicitListing is true, and endElements refreshes the profile and i18n caches and clears
 * the session flag readXML set.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileCache;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.i18n.I18NObjectStringCache;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class ObjectProfileViewProfileHandler extends AbstractObjectManagerHandler
{
    /**
     * Root element name, returned by getDTDElement; getId returns the per-profile element name
     * instead, so the two differ for this handler.
     */
    public static final String XML_CONFIG_VIEWS_SET= "objectProfileViewsSet";
    public static final String XML_CONFIG_VIEW_OBJECT_PROFILE= "objectProfileViews";
    

    /**
     * Set false after a failed read so that reconcileItems refuses to change anything for this
     * profile; clearAll sets it back to true.
     */
    private boolean isValid=true;
    private boolean attrIsExplicitListing=false;
    private String attrObjectProfileName;
    private ObjectProfile objectProfile;
    /**
     * Names gathered through addExplicitObjectTypeName without duplicates; reconcileItems treats
     * any existing object type missing from this list as removable, and clearAll empties it.
     */
    private List<String>explicitObjectTypeNames=new ArrayList<String>();
    
    @Override
    public String getDTD()
    {
        // The root allows any number of profile elements, and each profile's content model is
        // built from the child handlers' element names: any number of object types, then any
        // number of home page reports, then exactly one tabs element.
        StringBuffer sbDTDElements=new StringBuffer();
        sbDTDElements.append("<!ELEMENT objectProfileViewsSet (objectProfileViews)*>\r\n");
        sbDTDElements.append("\r\n");
        
        // These handlers are created only to supply their element names and DTD fragments, which
        // are appended after this element's own declarations.
        ObjectProfileViewObjectTypeHandler viewObjectTypeHandler
        	=new ObjectProfileViewObjectTypeHandler(session,documentLocator);
        HomePageReportsHandler homePageReportHandler
        	=new HomePageReportsHandler(session,documentLocator);
        HomePageTabsHandler homePageTabsHandler
        	=new HomePageTabsHandler(session,documentLocator);

        sbDTDElements.append("<!ELEMENT objectProfileViews ("
        + viewObjectTypeHandler.getDTDElement()+"*,"   		 /* Multiple Object Type */
        + homePageReportHandler.getDTDElement() +"*,"        //Multiple HPReports
        + homePageTabsHandler.getDTDElement()                //One Tab Info
        +")>"+"\r\n");
        
        sbDTDElements.append("<!ATTLIST objectProfileViews name CDATA #REQUIRED>\r\n");
        // explicitListing is optional; readAndValidateXMLData passes the current field value as
        // the fallback, which after clearAll is false.
        sbDTDElements.append("<!ATTLIST objectProfileViews explicitListing CDATA #IMPLIED>\r\n");
        
        sbDTDElements.append("\r\n");
        sbDTDElements.append(viewObjectTypeHandler.getDTD()); /* Object Type */
        sbDTDElements.append(homePageReportHandler.getDTD());
        sbDTDElements.append(homePageTabsHandler.getDTD());
    
        
        return sbDTDElements.toString();
    }
    
    public ObjectProfileViewProfileHandler(
            ObjectManagerSession session,Locator documentLocator) 
    {
        super(session,documentLocator,TYPE_OBJECT);
    }

    @Override
    public String getDTDElement() 
    {
        return XML_CONFIG_VIEWS_SET;
    }

    @Override
    public String getId() 
    {
        return XML_CONFIG_VIEW_OBJECT_PROFILE;
    }
    
    @Override
    public boolean isShowProcessing() 
    {
        return true;
    }
    
    @Override
    protected void clearAll() 
    {
        // Restores the state of a fresh handler: valid, not explicit, no profile and an empty name
        // list; resetOnError relies on this and then marks the handler invalid.
        this.isValid=true;
        this.attrIsExplicitListing=false;
        this.attrObjectProfileName=null;
        this.objectProfile=null;
        this.explicitObjectTypeNames.clear();
    }

    @Override
    protected void toXML(Writer xmlOutput) 
        throws Throwable 
    {
        getDTD();
        final int padIndex=1;
        // The set element is opened here and closed after the loop, with each profile element
        // nested one pad level deeper.
        writeElementStart(xmlOutput,XML_CONFIG_VIEWS_SET, padIndex, false);
        writeElementEnd(xmlOutput,XML_CONFIG_VIEWS_SET, padIndex, false, true);
        
        int noProfiles=0;
        List<ObjectProfile> profiles=getAdminService().getObjectProfiles();
        for (ObjectProfile profile:profiles)
        {
            // Profiles whose name the BOM filter does not include are skipped entirely and are not
            // counted in noProfiles.
            if (!this.session.getBOMUtil().isIncluded(
                    null,
                    XML_CONFIG_VIEW_OBJECT_PROFILE,
                    new String[]{"name",profile.getName()}))
            {
                continue;
            }
            
            List<ProfileObjectType> objectTypes=profile.getObjectTypes();
            writeElementStart(xmlOutput, XML_CONFIG_VIEW_OBJECT_PROFILE, padIndex+1,false);
            writeAttribute(xmlOutput,"name",profile.getName(),padIndex+1);
            // explicitListing is written as the inverse of BOM being enabled; for example, with
            // BOM enabled it is "false", which on import makes reconcileItems skip the removal
            // pass.
            writeAttribute(xmlOutput, "explicitListing", Boolean.toString(!this.session.getBOMUtil().isBOMEnabled()), padIndex+1);
            writeElementEnd(xmlOutput,XML_CONFIG_VIEW_OBJECT_PROFILE, padIndex+1,false, true);
            
            ObjectProfileViewObjectTypeHandler objectTypeHandler
            	=new ObjectProfileViewObjectTypeHandler(session,documentLocator);
            // Children are written two pad levels in, in the same order the DTD content model
            // demands: object types, then home page reports, then tabs.
            objectTypeHandler.toXML(profile,objectTypes, xmlOutput, padIndex+2);
            
            HomePageReportsHandler homePageReportsHandler
            	=new HomePageReportsHandler(session,documentLocator);
            homePageReportsHandler.toXML(profile,xmlOutput,padIndex+2);
            
            HomePageTabsHandler homePageTabsHandler
            	=new HomePageTabsHandler(session,documentLocator);
            homePageTabsHandler.toXML(profile,xmlOutput,padIndex+2);
            
            writeElementEnd(xmlOutput, XML_CONFIG_VIEW_OBJECT_PROFILE, padIndex+1,true, true);
            // Counts only profiles actually written; the total drives the progress display, the
            // completion message and the dumped-object count.
            ++noProfiles;
            showProcessing(noProfiles,padIndex);
        }
        writeElementEnd(xmlOutput,XML_CONFIG_VIEWS_SET, padIndex, true, true);
        xmlOutput.write("\r\n");
        showComplete(noProfiles);
        incrementDumpedObjectCount(noProfiles);
    }


    @Override
    protected void readListXML(String namespaceURI, 
                               String localName,
                               String qName, 
                               Attributes attrList) 
    {
    }


    @Override
    protected void readXML(
            String namespaceURI, 
            String localName,
            String qName, 
            Attributes attrList) 
    {
        // Attributes are read before the validate-mode check so that validation still reports bad
        // or missing attributes.
        readAndValidateXMLData(attrList);
        
        if (isValidateMode())
        {
            return;
        }
        
        try 
        {
            // The refresh flag is set to FALSE for the duration of the import; endElements sets it
            // back to null after refreshing the profile cache.
            session.getOpenpagesSession().setAttribute("profile.cache.refresh",Boolean.FALSE);
            // If the profile is not found, the error names the element, the attribute and the
            // value; objectProfile then stays null and resetOnError below can clear the state.
            ObjectProfile profile=getAdminService().getObjectProfile(this.attrObjectProfileName);
            this.objectProfile=(ObjectProfile)profile.clone();
        } 
        catch (ProfileNotFoundException e) 
        {
            String[] args={XML_CONFIG_VIEW_OBJECT_PROFILE,"name",this.attrObjectProfileName};
            exceptionError(getMessage("com.om.verification.object.notfound",args),e);
        }
        catch (Exception e) 
        {
            exceptionError(
                getMessage("com.om.error.general.exception",e.getMessage()), e);
        }
        
        // When any error was recorded above, all state is cleared and the handler is marked
        // invalid, so reconcileItems will do nothing.
        resetOnError();
    }


    @Override
    protected void reconcileItems()
    	throws Throwable
    {
        // An invalid read only yields a validation error naming the profile; no object type is
        // touched.
        if (!this.isValid)
        {
            validationError(getMessage("com.om.cannot.reconcile",this.attrObjectProfileName));
            return;
        }
        
        try
        {
            // Handle explicitListing="true": removal of existing profile object types not in the listed list
            if (this.attrIsExplicitListing)
            {
                // Existing object types are fetched fresh from the admin service by profile id
                // rather than taken from the cloned profile.
                List<ProfileObjectType>existingObjectTypes=
                    getAdminService().getObjectProfile(objectProfile.getObjectProfileId()).getObjectTypes();
                
                // Collect the existing object types that are not listed explicitly
                Map<String, ProfileObjectType>removableViewObjectTypes=new HashMap<String,ProfileObjectType>();
                // For example, existing types A, B and C with only A listed leave B and C as
                // candidates; keying by name keeps one entry per name.
                for (ProfileObjectType objectType:existingObjectTypes)
                {
                    if (!this.explicitObjectTypeNames.contains(objectType.getName()))
                    {
                        removableViewObjectTypes.put(
                                objectType.getName(), objectType);
                    }
                }
                
                // SUB view types are ruled out of the removal process
                long subHierarchyViewTypeId=ObjectProfileConstants.ViewType.SUB_HIERARCHY_TYPE_ID.getId();
                long subListViewTypeId=ObjectProfileConstants.ViewType.SUB_LIST_TYPE_ID.getId();
                
                // Following iterates the remaining list of removal object types and remove all
                // of its associated views. The removal is written back to the object profile
                // through updateObjectProfileObjectType()
                Iterator it=removableViewObjectTypes.keySet().iterator();
                while (it.hasNext())
                {
                    ProfileObjectType objectType=removableViewObjectTypes.get(it.next());
                    
                    List<IProfileView> views=objectType.getViews();
                    List<ProfileViewId>viewIds=new ArrayList<ProfileViewId>();
                    // Only views other than SUB hierarchy and SUB list are collected; for example,
                    // a type holding a list view and a SUB list view gets only the list view
                    // removed.
                    for (IProfileView view:views)
                    {
                        // preserve SUB types
                        if (view.getViewTypeId().getId()==subHierarchyViewTypeId
                                || view.getViewTypeId().getId()==subListViewTypeId)
                        {
                            continue;
                        }
                        viewIds.add(view.getViewId());
                    }
                    // Removal happens only in load mode and only when something is left to remove,
                    // so a type whose views are all SUB types is never updated.
                    if (viewIds.size()>0 && isLoadMode())
                    {
                        objectType.removeViews(viewIds);
                        // Each object type is written back individually against the profile id.
                        objectType=getAdminService().updateObjectProfileObjectType(objectProfile.getObjectProfileId(), objectType);
                    }
                } // while (it.hasNext())
            }
        }
        catch (Exception e)
        {
            // Any failure, including one partway through the loop, is reported as a general
            // exception, and the object types not yet handled are left as they were.
            exceptionError(
                getMessage("com.om.error.general.exception",
                e.getMessage()), e);
        }
    }
    
    public ObjectProfile getObjectProfile()
    {
        return this.objectProfile;
    }

    /**
     * Add to the list of explicit object type names
     * @param objectTypeName
     * @return false if the name is already in the list; true otherwise
     */
    public boolean addExplicitObjectTypeName(String objectTypeName)
    {
        // The lookup is a linear scan of the list; a repeated name is not added again and makes
        // the method return false.
        boolean contains=this.explicitObjectTypeNames.contains(objectTypeName); 
        if (!contains)
        {
            this.explicitObjectTypeNames.add(objectTypeName);
        }
        return !contains;
    }
    
    @Override
    public void endElements()
    {
        // The base handling runs first, then the full profile cache refresh, then the session flag
        // is cleared, and last the dependent i18n strings are refreshed.
        super.endElements();
        ObjectProfileCache.refreshFullCache(true);
        session.getOpenpagesSession().setAttribute("profile.cache.refresh",null);
        I18NObjectStringCache.getCache().doDependentRefresh(0, null);
    }
    
    private void readAndValidateXMLData(Attributes attrList) 
    {
        this.attrObjectProfileName = getStringAttr(
                attrList, 
                "name", 
                this.attrObjectProfileName);
        
        this.attrIsExplicitListing=getBooleanAttr(
                attrList, 
                "explicitListing", 
                this.attrIsExplicitListing);
        
        // Validity is taken from the error state just after both attributes are read, so a bad
        // attribute marks the profile invalid.
        this.isValid=!isInError();
    }    
    
    private void resetOnError()
    {
        // Clears the state only when an error was recorded, then marks the handler invalid, since
        // clearAll itself resets isValid to true.
        if (isInError())
        {
            clearAll();
            this.isValid=false;
        }
    }
    
}
