package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.actionForm.PopupListElementActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.GRCObjectType;
import com.prilaro.apps.common.resource.IObjectListRow;
import com.prilaro.apps.common.resource.ResourceRowActionForm;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.sosa.filter.FilterUtil;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Load action for a list sensitive to file cabinets
 * 
 */
// implementing List loading based on Type ID defined via Context vs Parameters
public class SosaPropertyListLoaderAction extends AbstractSosaLoaderAction
{
    // implement to load a standard list
    protected void doLoad(AbstractActionForm form, ActionErrors errors, ComponentContext context, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
        throws Exception
    {
        // The cast requires a SosaListActionForm, which createActionFormInstance supplies. The
        // parameters are stored on the form before the forward URL is assembled from them.
        SosaListActionForm listForm = (SosaListActionForm) form;

        // get the load context from Tiles
        String loadContext = getLoadContext(context);
        // A missing or empty Tiles load context stops the load. It also picks the data source in
        // retrieveObjectList and the action menu, so there is no default to fall back on.
        if (!StringUtil.isGood(loadContext))
        {
            throw new InvalidStateException(InvalidStateException.TILES_PARAMETER_NOT_FOUND, new ArgumentList("load.context"));
        }

        PageParameters parameters = getParameters(context, request);
        listForm.setParameters(parameters);
        // record the forward url
        String forwardUrl = assembleForwardUrl(parameters, context, request);
        listForm.setForwardUrl(forwardUrl);

        // Every later lookup is keyed by the primary type name, so an empty name is rejected
        // before the navigational view is recorded.
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
        if (!StringUtil.isGood(objectTypeName))
        {
            throw new InvalidStateException(InvalidStateException.OBJECT_TYPE_NAME_INVALID);
        }

        listForm.setObjectTypeName(objectTypeName);
        FilterUtil.setCurrentNavigationalView(objectTypeName, "filteredList", request);

        // get the profile
        ProfileObjectType profileObjectType = getProfileObjectType(objectTypeName, request);

        // IF THERE ISN'T ONE, THEN THIS ENTIRE THING DOESN'T WORK
        if (profileObjectType == null)
        {
            throw new IllegalStateException("Profile Object Type not found for " + objectTypeName);
        }

        // establish the view from the current context
        ProfileViewId profileViewId = null;
        String viewType = getViewType();

        // an explicit view id takes precedence over the view type; the view
        // determines the field ids and column headings of the list
        String viewIdStr = listForm.getViewId();
        // A numeric view id on the form wins. Anything that doesn't parse as a long, including
        // null, silently falls back to the profile's view of getViewType().
        if (StringUtil.isLong(viewIdStr))
        {
            profileViewId = new ProfileViewId(Long.parseLong(viewIdStr));
        }
        else
        {
            IProfileView profileView = profileObjectType.getView(viewType);

            if (profileView != null)
            {
                profileViewId = profileView.getViewId();
            }
        }

        // Only the fallback path can leave this null, which happens when the profile has no view
        // of that type.
        if (profileViewId == null)
        {
            throw new IllegalStateException("View type " + getViewType() + " not found in Profile Object Type for " + objectTypeName);
        }

        // get a field id list from context/viewtype
        List<PropertyTypeId> fieldIdList = determineIncludedFields(profileViewId, objectTypeName, context, request);

        List<String> columnHeadingList = defineColumnHeadings(profileViewId, objectTypeName, context, request, servletContext);
        listForm.setColumnHeadings(columnHeadingList);

        // get the rows from SDK
        setResourceActionForms(listForm, parameters, profileObjectType, profileViewId, fieldIdList, context, servletContext, request);

        // The selection is reset only when the request carries no errors, so a failed action
        // leaves the form's previous selection in place.
        if (getErrors(request).size() == 0)
        {
            listForm.setSelectedResources(new String[0]);
        }

        listForm.setActionMenuContext(loadContext);

    }

    // get SDK objects and define how they will display in the list
    // Recall this list may come from a Tree Selection, User/Folder
    // Regardless, it must obey the Context and present rows to users.
    // here to set the row data from the SDK to custom action form
    // to the table
    protected void setResourceActionForms(SosaListActionForm listForm, PageParameters parameters, ProfileObjectType profileObjectType, ProfileViewId profileViewId, List<PropertyTypeId> fieldIdList, ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception
    {
        // Rows are built in the order the retrieval returns them. No sorting happens here.
        List<Resource> resourceList = retrieveObjectList(listForm, parameters, fieldIdList, context, servletContext, request);

        List<ResourceRowActionForm> resourceSummaryFormList = new ArrayList<ResourceRowActionForm>();
        // Stays false for an empty list, so no popup list column is rendered.
        boolean bPopupList = false;
        for (Resource resource : resourceList)
        {
            ResourceRowActionForm resourceRowActionForm = createResourceRowActionForm(resource, profileObjectType, profileViewId, context, servletContext, request);
            resourceSummaryFormList.add(resourceRowActionForm);

            // any row with report fragments makes the popup list column needed
            bPopupList = bPopupList || resourceRowActionForm.getPopupList().size() > 0;

        }
        // set rows data to custom action form.
        listForm.setResourceSummaryActionForms(resourceSummaryFormList);

        // establish if last column to render data
        listForm.setHasPopupList(bPopupList);
    }

    // specialized version of this method for list views; present fields defined
    // as report fragments in a separate list
    @Override
    protected void setRowElements(IObjectListRow rowActionForm, Resource resource, ProfileObjectType profileObjectType, ProfileViewId viewId, ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception
    {
        // The base class fills the row through addElementToRowActionForm, so by this point report
        // fragments sit in the popup list rather than the field list. Rows without any fragments
        // get no extra cell.
        super.setRowElements(rowActionForm, resource, profileObjectType, viewId, context, servletContext, request);

        // add additional columns
        if (rowActionForm.getPopupList().size() > 0)
        {

            RowElementActionForm rowElementActionForm = new RowElementActionForm(resource.getObjectId().toString(), "Popup List", "");
            List<PopupListElementActionForm> popupElementList = rowActionForm.getPopupList();
            // Removing through the iterator allows hidden elements to be deleted while walking the
            // list, which a for-each loop would not. Hidden elements are dropped before sorting
            // and before deciding what the cell shows.
            Iterator<PopupListElementActionForm> it = popupElementList.iterator();
            while (it.hasNext())
            {
                PopupListElementActionForm popupListElementActionForm = it.next();
                if ((popupListElementActionForm).getIsFLSHidden())
                {
                    it.remove();
                }
            }

            if (popupElementList.size() > 0)
            {

                rowElementActionForm.setIsPopupList(true);
                // Elements are sorted by their localized name label. If the locale-aware
                // comparison throws, the same two labels are compared case-insensitively instead.
                Collections.sort(popupElementList, new Comparator<RowElementActionForm>()
                {
                    @Override
                    public int compare(RowElementActionForm o1, RowElementActionForm o2)
                    {
                        try
                        {
                            return I18NClient.compare(o1.getNameLabel(), o2.getNameLabel(), false, request);
                        }
                        catch (Exception e)
                        {
                            return o1.getNameLabel().compareToIgnoreCase(o2.getNameLabel());
                        }
                    }
                });

                rowElementActionForm.setActionForms(popupElementList);
            }
            else
            {
                // Every fragment in this row was hidden, so the cell shows the confidential text
                // instead of a list and is itself flagged as hidden.
                String confidentLabel = I18NClient.getApplicationText("com.acl.confidential", request);
                rowElementActionForm.setValue(confidentLabel);
                rowElementActionForm.setIsFLSHidden(true);
            }

            //field cell(the Popup List()) added directly in list action form instead of  popup list
            rowActionForm.addToFieldList(rowElementActionForm);
        }
    }

    /**
     * Override to set the Icons property on the action form.
     */
    @Override
    protected RowElementActionForm createRowElementActionForm(Resource resource, PropertyTypeField propertyTypeField, ComponentContext context, HttpServletRequest request, ServletContext servletContext) throws Exception
    {
        // Only the Name column gets icons and a link; every other column keeps the base class form
        // unchanged.
        RowElementActionForm form = super.createRowElementActionForm(resource, propertyTypeField, context, request, servletContext);
        if ("Name".equals(propertyTypeField.getName()))
        {
            form.setIcons(getIcons(resource, context, request));
            String contentTypeName = getContentTypeName(resource.getContentTypeId(), request);
            form.setIsLinked(StringConstants.TRUE);
            Map<String, String> linkMap = createLinkMap(context, resource, contentTypeName, request);

            // now get the parameters to merge on here
            PageParameters existing = getParameters(context, request);
            // Row links carry the current page's child and parent, with the context taken from the
            // overridable getRowElementContextParameter.
            PageParameters theParams = assembleParameters(resource, existing.getPrimary().getTypeId(), PageParameterUtil.getPrimaryTypeName(existing), getRowElementContextParameter(existing), existing.getChild(), existing.getParent(), request);

            // On a key clash, the page parameters overwrite the entries from createLinkMap.
            linkMap.putAll(PageParameterUtil.createMap(theParams));
            
            form.setLinkParameters(linkMap);
        }

        return form;
    }

    /**
     * A data type 10 field whose form is not a PopupListElementActionForm is added to neither
     * list, so it produces no cell.
     */
    protected void addElementToRowActionForm(IObjectListRow rowActionForm, RowElementActionForm rowElementActionForm, PropertyTypeField propertyTypeField, HttpServletRequest request) throws Exception
    {
        // data type 10 marks report fragments, which go into the popup list
        if (BundlePropertyUtil.getPropertyDataType(propertyTypeField, request) == 10)
        {
            if (rowElementActionForm instanceof PopupListElementActionForm)
            {
                rowActionForm.addToPopupList((PopupListElementActionForm) rowElementActionForm);
            }
        }
        else
        {
            rowActionForm.addToFieldList(rowElementActionForm);
        }
    }

    /**
     * Get a list of column headers for the data columns on the screen.
     */
    protected List<String> createColumnHeadings(ProfileObjectType profileObjectType, ProfileViewId viewId, ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception
    {
        // The headings must line up with the row cells built in setRowElements. Each non-fragment
        // property field gives one heading, skipped if null, and all report fragments share one
        // trailing heading. For example, Name, Status and two fragments give three headings: Name,
        // Status and Reports.
        List<String> columnHeadings = new ArrayList<String>();
        boolean bHasReportFragments = false;

        // Get the fields for the view specified.
        IProfileView profileView = profileObjectType.getView(viewId);
        // The view for this id is assumed to be a FieldView; any other view type fails the cast
        // here.
        FieldView fieldView = (FieldView) profileView;
        List<ProfileFieldOrder> fieldOrder = fieldView.getFields();

        for (ProfileFieldOrder profileFieldOrder : fieldOrder)
        {
            ProfileFieldId profileFieldId = profileFieldOrder.getFieldId();
            IProfileObjectField profileObjectField = profileObjectType.getField(profileFieldId);

            // Fields that are not property fields contribute no column.
            if (profileObjectField instanceof PropertyTypeField)
            {
                PropertyTypeField propertyTypeField = (PropertyTypeField) profileObjectField;
                String heading = createColumnHeading(propertyTypeField, request);
                if (BundlePropertyUtil.getPropertyDataType(propertyTypeField, request) != 10)
                {
                    if (heading != null)
                    {
                        columnHeadings.add(heading);
                    }
                }
                else
                {
                    bHasReportFragments = true;
                }

            }
        }
        // add popup list (report fragment) as one column
        if (bHasReportFragments)
        {
            columnHeadings.add(RequestUtil.getMessage(request, "com.column.heading.reports"));
        }
        return columnHeadings;

    }

    /**
     * This method allows child classes to influence the specification of the context embedded in the row parameters
     * @param existingParameters the existing parameters
     * @return the object type id representing the context
     */
    protected PageParameter getRowElementContextParameter(PageParameters existingParameters)
    {
        // By default the row context is the page's primary parameter.
        return existingParameters.getPrimary();
    }

    @Override
    protected RowElementActionForm createPropertyElementActionForm(Resource resource, PropertyTypeField propertyTypeField, ComponentContext context, HttpServletRequest request, ServletContext servletContext) throws Exception
    {
        // Only Predecessor and Percent Complete of the two action item bundles are reformatted.
        // All other fields keep the base class value.
        RowElementActionForm form = super.createPropertyElementActionForm(resource, propertyTypeField, context, request, servletContext);

        String bundleName = propertyTypeField.getBundleName();
        String name = propertyTypeField.getName();
        if ("OpenPagesStandardIssueActionItem".equals(propertyTypeField.getBundleName())
        		|| "OpenPagesStandardProjectActionItem".equals(propertyTypeField.getBundleName()) ) {
        	if("Predecessor".equals(propertyTypeField.getName())){
        		 List<Bundle> bundles = resource.getLatestVersion().getBundles();
                 Property property = ObjectPropertyUtil.findProperty(bundleName, name, bundles);
                 // The stored value is an object id string, and it is shown as that object's
                 // display name.
                 String linkId = (String)property.getValue();
                 String propertyValue = SosaClient.getObjectDisplayName(linkId, request);
                 form.setValue(propertyValue);
                 
        	}
        	else if ("Percent Complete".equals(propertyTypeField.getName())){
        		 List<Bundle> bundles = resource.getLatestVersion().getBundles();
                 Property property = ObjectPropertyUtil.findProperty(bundleName, name, bundles);
                 // The stored value is an Integer, and it is formatted for display by
                 // ComplianceObjectLoaderUtil.
                 Integer intValue= (Integer) property.getValue();
                 String strValue = ComplianceObjectLoaderUtil.getPercentCompleteValue(intValue, request);
                 form.setValue(strValue);	
        		
        	}
        }
        return form;
    }

    /**
     * This method provides the resource list for the screen to display
     * @param listForm the list action form
     * @param parameters the incoming page parameters
     * @param fieldIds selected field ids
     * @param context the component context
     * @param servletContext - Current ServletContext
     * @param request the incoming request with the session available
     * @return the matching list of object summaries
     * @throws Exception
     */
    protected List<Resource> retrieveObjectList(SosaListActionForm listForm, PageParameters parameters, List<PropertyTypeId> fieldIds, ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception
    {
        // fieldIds is passed on only in the final branch. The two "my" contexts ignore it.
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
        long objectTypeId = PageParameterUtil.getPrimaryTypeId(parameters);

        List<Resource> resourceList = null;

        // only my list or all
        String loadContext = getLoadContext(context);
        // "my" loads the user's limited list and "my.all" loads the full list. Every other
        // context, including associatedParents, falls through to getAllFiles.
        if ("my".equals(loadContext))
        {
            // my list only
            resourceList = getMyFiles(objectTypeName, false, request);
        }
        else if ("my.all".equals(loadContext))
        {
            // my list with all results
            resourceList = getMyFiles(objectTypeName, true, request);
        }
        else
        // either cabinet/folder and associations list
        {
            // get the matching objects from the SDK
            resourceList = getAllFiles(objectTypeName, objectTypeId, fieldIds, request);
        }

        return resourceList;
    }

    /**
     * Get the set of objects of the specified type for a current user
     * @param objectTypeName the object type that needed
     * @param fullListSelected true means that it should load all results
     * @param request the incoming request with the session available
     * @return the list of matching files
     * @throws Exception
     */
    protected List<Resource> getMyFiles(String objectTypeName, boolean fullListSelected, HttpServletRequest request) throws Exception
    {
        SOXObjectType objectType = SOXConfiguration.getObjectType(objectTypeName, request);
        return SosaClient.getMyObjects(objectType, fullListSelected, request);
    }

    /**
     * Obtain list of all files. By default, get folder contents, though there are special processing for top level
     * items
     * @param objectTypeName the object type name
     * @param objectTypeId the object type id
     * @param fieldIdList ids of the fields to fetch
     * @param request the incoming request with the session available
     * @return the list of Resources in the folder
     * @throws Exception
     */
    protected List<Resource> getAllFiles(String objectTypeName, long objectTypeId, List<PropertyTypeId> fieldIdList, HttpServletRequest request) throws Exception
    {
        List<Resource> allFiles = null; // return value

        // Business entities and milestones are listed as direct children of the root object. They
        // are not read from the type's root folder, and only these two use fieldIdList.
        if ("SOXBusEntity".equals(objectTypeName))
        {
            // ENTITY
            allFiles = getTopLevelEntities(fieldIdList, request);
        }
        else if ("SOXMilestone".equals(objectTypeName))
        {
            // Milestone
            allFiles = getTopLevelMilestones(fieldIdList, request);
        }

        else
        {
            // contents of the root folder
            allFiles = getAllObjects(objectTypeName, objectTypeId, request);
        }

        return allFiles;
    }

    protected Version getVersion(ResourceSummary resourceRow, HttpServletRequest request) throws Exception
    {
        // always assume latest version
        Version version = null;

        // Resources carry their version directly
        if (resourceRow instanceof Resource)
        {
            version = ((Resource) resourceRow).getLatestVersion();
        }

        if (version == null)
        {
            // otherwise load the resource separately
            ResourceId resourceId = resourceRow.getResourceId();
            Resource resource = SosaClient.getResource(resourceId, SosaClient.getReportingPeriodSelection(request), request);
            version = resource.getLatestVersion();
        }
        return version;
    }

    /**
     * determining what text to show in the description column
     * @param resourceSummary the resource Summary
     * @param request the incoming request with the session available
     * @return the description text to display
     * @throws Exception problem obtaining the description
     */
    protected String determineResourceDescription(ResourceSummary resourceSummary, HttpServletRequest request) throws Exception
    {
        // The maximum length comes from the registry and defaults to 256 characters when unset.
        int length = Registry.getIntValue("/OpenPages/Applications/GRCM/List View/Maximum Characters", 256);
        String description = resourceSummary.getDescription();
        return StringUtil.truncateString(description, length, request);
    }

    /**
     * Method to obtain an appropriate action form instance
     * 
     * @return the action form instance
     */
    protected AbstractActionForm createActionFormInstance()
    {
        return new SosaListActionForm();
    }

    // get list of icon infos for display in a table
    @Override
    protected List<String> getIcons(ResourceSummary theSummary, ComponentContext componentContext, HttpServletRequest request) throws Exception
    {
        List<String> theIcons = super.getIcons(theSummary, componentContext, request);
        // add in the primary association icon as needed
        if (!theSummary.getIsFolder())
        {
            String assocIcon = getPrimaryAssociationIcon(theSummary, componentContext, request);
            if (assocIcon != null)
            {
                theIcons.add(assocIcon);
            }
        }
        return theIcons;
    }

    // Icon marking the primary parent in a list of associated parents
    @Override
    protected String getPrimaryAssociationIcon(ResourceSummary theSummary, ComponentContext componentContext, HttpServletRequest request) throws Exception
    {
        String returnVal = null;

        // The same missing-context error as doLoad is raised here, because the icon depends on the
        // load context.
        String loadContext = getLoadContext(componentContext);

        if (!StringUtil.isGood(loadContext))
        {
            throw new InvalidStateException(InvalidStateException.TILES_PARAMETER_NOT_FOUND, new ArgumentList("load.context"));
        }

        // set icon indicating that this parent is the primary if we have the context of the primary parent
        if ("associatedParents".equals(loadContext))
        {
            PageParameters parameters = getParameters(componentContext, request);
            ResourceId childId = new ResourceId(PageParameterUtil.getChildObjectId(parameters));

            // we've asking for the parents of this child
            long parentObjectId = theSummary.getResourceId().getId();
            Resource primaryParent = SosaClient.getPrimaryParent(childId, request);

            // only show the icon if this is indeed the primary parent
            if (primaryParent != null && parentObjectId == primaryParent.getResourceId().getId())
            {
                returnVal = super.getPrimaryAssociationIcon(theSummary, componentContext, request);
            }
        }

        return returnVal;
    }

    /**
     * Set the static table description and instructions.
     */
    @Override
    protected void setTableText(AbstractActionForm listForm, ComponentContext context, HttpServletRequest request, ServletContext servletContext) throws Exception
    {
        ComplianceObjectLoaderUtil.setTableText(listForm, context, request, servletContext);
    }

    /**
     * Get top level entities (direct children of root)
     * @return - List of Resources for entities
     * @throws Exception - Problem looking up entities
     */

    protected static List<Resource> getTopLevelEntities(List<PropertyTypeId> fields, HttpServletRequest request) throws Exception
    {
        // The root object comes from the OpenPages session, and the children are limited to the
        // current reporting period selection.
        ResourceSummary root = ApplicationParameters.getRootObject(HttpContext.getOpenpagesSession(request));
        GRCObjectType entitiesType = SOXConfiguration.getObjectType("SOXBusEntity", request);
        return ObjectSW.getDirectChildren(root.getResourceId(), root.getContentTypeId(), entitiesType.getContentTypeId(), fields, SosaClient.getReportingPeriodSelection(request), null, HttpContext.getOpenpagesSession(request));
    }

    /**
     * Get top level milestones (direct children of root)
     * @return - List of Resources for milestones
     * @throws Exception - Problem looking up milestones
     */

    protected static List<Resource> getTopLevelMilestones(List<PropertyTypeId> fields, HttpServletRequest request) throws Exception
    {
        ResourceSummary root = ApplicationParameters.getRootObject(HttpContext.getOpenpagesSession(request));
        GRCObjectType milestoneType = SOXConfiguration.getObjectType("SOXMilestone", request);
        return ObjectSW.getDirectChildren(root.getResourceId(), root.getContentTypeId(), milestoneType.getContentTypeId(), fields, SosaClient.getReportingPeriodSelection(request), null, HttpContext.getOpenpagesSession(request));
    }

    /**
     * Obtain list of all contained objects.
     * @param objectTypeName the object type name
     * @param objectTypeId the object type id
     * @param request the incoming request with the session available
     * @return all of the contained objects
     * @throws Exception problem obtaining contents
     */
    protected static List<Resource> getAllObjects(String objectTypeName, long objectTypeId, HttpServletRequest request) throws Exception
    {
        // The numeric type id doubles as the content type id that filters the type's root folder.
        ResourceId folderResourceId = SosaClient.getRootFolderResourceId(objectTypeName, request);
        ContentTypeId containedContentTypeId = new ContentTypeId(objectTypeId);
        return SosaClient.findResources(folderResourceId, containedContentTypeId, SosaClient.getReportingPeriodSelection(request), request);
    }

    /**
     * Create a map representing the link parameters for this object. This method locates the corresponding context and
     * packs the parameters.
     * @param componentContext the component context
     * @param resource the resource to create the parameters for
     * @param objectTypeName the object type name for the data
     * @param request the incoming request with the session available
     * @return the map containing the link parameters
     * @throws Exception problem assembling link parameters
     */
    protected Map<String, String> createLinkMap(ComponentContext componentContext, Resource resource, String objectTypeName, HttpServletRequest request) throws Exception
    {
        // now get the parameters to merge on here
        Map<String, String> theParams = TreeContextUtil.getLinkParameters(resource, objectTypeName, request);

        return theParams;
    }

    /**
     * Specify the type of view. By default, assume that list views are used. The parent class allows the leaf node to
     * specify the type information
     * @return the view type constant
     */
    protected String getViewType()
    {
        // Subclasses override this to use a different profile view. The value is also used in the
        // missing-view error message.
        return "List";
    }

}
