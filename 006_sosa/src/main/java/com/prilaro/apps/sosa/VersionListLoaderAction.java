package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.resource.ResourceRowActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * class which defines the data that appear in the Version list
 */
public class VersionListLoaderAction extends SosaPropertyListLoaderAction {
    /**
     * Field names accepted in the tile's "table.field.list". Headings and row cells are produced
     * in the order of that list.
     */
    private static final String FIELD_NUMBER        = "number";
    private static final String FIELD_VERSION_NUMBER= "versionNumber";
    private static final String FIELD_MODIFIED_BY   = "modifiedBy";
    private static final String FIELD_MODIFIED_DATE = "modifiedDate";
    private static final String FIELD_COMMENT       = "comment";
    private static final String ATTRIBUTE_LINKED = "linked";
    public VersionListLoaderAction()
    {
        super();
    }

    /**
     * Runs the inherited load first, then sets the parent type, parent resource id and file id
     * from freshly read page parameters. The file id is the parent's id, not the primary object's
     * id.
     */
    protected void doLoad (AbstractActionForm form, ActionErrors errors, ComponentContext context, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
            throws Exception
    {
        super.doLoad(form, errors, context, request, response, servletContext);
        SosaListActionForm actionForm = (SosaListActionForm)form;

        PageParameters parameters = getParameters(context, request);

        ResourceId parentId = new ResourceId(PageParameterUtil.getParentObjectId(parameters));
        actionForm.setParentObjectTypeName(PageParameterUtil.getParentTypeName(parameters));
        actionForm.setParentResourceId(parentId);
        actionForm.setFileId(parentId.toString());
    }

    /**
     * Builds the localized column headings for the fields listed in the tile context
     * @param objectTypeName the object type
     * @param context the tile context
     * @return the list of column headings
     * @throws Exception if the field list is not defined
     */
    protected List<String> defineColumnHeadings(ProfileViewId profileViewId, String objectTypeName, ComponentContext context,HttpServletRequest request,ServletContext servletContext)
            throws Exception
    {
        // One heading is produced per entry of the field list, so headings line up with the cells
        // that setRowData builds from the same list. "number" and "versionNumber" share the
        // versions heading.
        List<String> fieldList = (List<String>)context.getAttribute("table.field.list");
        if(fieldList == null){
            throw new IllegalStateException("List " + fieldList + " is not defined");
        }

        List<String> columnHeadings = new ArrayList<String>();
        for(String field : fieldList){
            String key = "";
            if(FIELD_NUMBER.equals(field)){
                key = "com.column.heading.versions";
            }else if(FIELD_VERSION_NUMBER.equals(field)){
                key = "com.column.heading.versions";
            }else if(FIELD_MODIFIED_BY.equals(field)){
                key = "com.column.heading.modifiedBy";
            }else if(FIELD_MODIFIED_DATE.equals(field)){
                key = "com.column.heading.date.time";
            }else if(FIELD_COMMENT.equals(field)){
                key = "com.column.heading.comment";
            }
            columnHeadings.add(I18NClient.getApplicationText(key,request));
        }

        return(columnHeadings);
    }

    /**
     * Retrieves the versions of the primary object and sets them as the rows of the action form
     * @param actionForm the resource action form
     * @param parameters the page parameters
     * @param profileObjectType the profile object type
     * @param profileViewId the id of the profile object type view
     * @param fieldIds the IDs of the fields to be displayed
     * @param context the tile context
     * @param servletContext the servlet context
     * @param request the request
     * @throws Exception if the versions cannot be retrieved or the rows cannot be created
     */
    protected void setResourceActionForms(SosaListActionForm actionForm, PageParameters parameters,
                                          ProfileObjectType profileObjectType, ProfileViewId profileViewId,
                                          List<PropertyTypeId> fieldIds, ComponentContext context,
                                          ServletContext servletContext, HttpServletRequest request) throws Exception
    {
        List<Version> files = retrieveObjectList(parameters, request);

        // Set the resource action forms.
        setRowData(actionForm, files, context, servletContext, request);
    }

    protected List<Version> retrieveObjectList(PageParameters parameters, HttpServletRequest request) throws Exception{

        // The primary object's versions are fetched with deleted ones included.
        ResourceId objectId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));

        ResourceOptions options = new ResourceOptions();
        options.setRetrieveVersions(4);
        options.setIncludeDeleted(true);

        Resource object = SosaClient.getResource(objectId, options, request);
        List<Version> versions = object.getVersions();

        // If there is a reporting period, filter so that only versions on or after the Reporting Period version are shown
        LabelId labelId = SosaClient.getReportingPeriodSelection(request);
        // With a reporting period selected, the same object is read again under that label. Only
        // the labeled version and every version after it in the list are kept. Example: versions
        // [v1, v2, v3, v4] with v2 labeled give [v2, v3, v4]. If no version equals the labeled
        // one, the result is empty.
        if ( labelId != null ) {
            // The options object is reused, so the second read also includes deleted versions.
            options.setLabelId(labelId);
            options.setRetrieveVersions(1);
            Resource labeledResource = SosaClient.getResource(objectId, options, request);
            Version labeledVersion = labeledResource.getLatestVersion();

            List<Version> rpVersions = new ArrayList<Version>();
            boolean foundLabeledVersion = false;
            for ( Version version : versions ) {
                if ( version.equals(labeledVersion) ) {
                    foundLabeledVersion = true;
                }
                if ( foundLabeledVersion ) {
                    rpVersions.add(version);
                }
            }
            return rpVersions;
        } else {
            return versions;
        }
    }

     /**
     * Creates a ResourceRowActionForm for each version, with a RowElementActionForm for each field
     * in the field list.
     *
     * @param actionForm Resource ActionForm.
     * @param versions The Versions to be listed
     * @param context Tile Context.
     * @param servletContext Servlet Context.
     * @param request Servlet Request
     * @throws Exception if the data builder fails
     */
    protected void setRowData( SosaListActionForm actionForm, List<Version> versions, ComponentContext context, ServletContext servletContext, HttpServletRequest request)
            throws Exception
    {
          // Throws IllegalStateException when the tile has no field list and
          // IllegalArgumentException when versions is null. An empty list gives no rows.
          List<String> fieldList = (List<String>)context.getAttribute("table.field.list");
          if(fieldList == null){
            throw new IllegalStateException("List " + fieldList + " is not defined");
         }

        if (versions==null) {
            throw new IllegalArgumentException("resources arraylist is null");
        }

        // Linking defaults to false and applies only to the "number" cell. Every other cell is
        // never linked.
        String attributeIsLinked = (String)context.getAttribute(ATTRIBUTE_LINKED);
        if(!StringUtil.isGood(attributeIsLinked)){
            attributeIsLinked = StringConstants.FALSE;
        }

        // Get the selected Resource
        TreeContext treeContext = HttpContext.getTreeContext(request);
        // Row and cell ids all come from the current tree node's resource, so every row carries
        // the same id. Versions are told apart only by their link parameters.
        ObjectTreeNode treeNode = (ObjectTreeNode)treeContext.getCurrentTreeNode();
        Resource resource = (Resource)treeNode.getObject();
        String objectId = resource.getResourceId().toString();

        // Create a row for each version.
        List<ResourceRowActionForm> rows = new ArrayList<ResourceRowActionForm>();

        for(Version version : versions){
            // One map is built per version and shared by every cell of that row.
            Map<String, String> linkParameters = createLinkParameters(version, context, request, servletContext);

            // For each field in the field list (fields to be displayed for a version element), create a
            // RowElementActionForm for the data
            List<RowElementActionForm> elements = new ArrayList<RowElementActionForm>();
            for(String field : fieldList){
                String value = "";
                String isLinked = StringConstants.FALSE;
                // Get the value corresponding to the field id.
                if(FIELD_NUMBER.equals(field)){
                    value = String.valueOf(version.getVersionNumber());
                    isLinked = attributeIsLinked;
                }else if(FIELD_VERSION_NUMBER.equals(field)){
                    value = version.getVersionId().toString();
                }else if(FIELD_COMMENT.equals(field)){
                    value = version.getComment();
                }else if(FIELD_MODIFIED_DATE.equals(field)){
                    Date date = version.getModifyDate();
                    String dateStr = I18NClient.format( date, 2, 0, request );
                    value = dateStr;
                }else if(FIELD_MODIFIED_BY.equals(field)){
                    SecurityService securityService = HttpContext.getSecurityService(request);
                    ActorId actorId = version.getModifiedById();
                    // The value stays empty when the version has no modifier id.
                    if(actorId != null){
                        User user = securityService.getUser(actorId);
                        value = DisplayNameGenerator.generateDisplayName(user, request);
                    }
                }
                // create row element
                RowElementActionForm element;
                element = new RowElementActionForm(objectId,field,value);
                element.setIsLinked(isLinked);
                element.setLinkParameters(linkParameters);
                element.setResourceId(objectId);
                elements.add(element);
            }

            ResourceRowActionForm row= new ResourceRowActionForm(objectId,elements);
            row.setResourceId(objectId);
            rows.add(row);
        }
        actionForm.setResourceSummaryActionForms(rows);
    }

     /**
     * Creates the link parameter map to be rendered in the hyperlink.
     * @param version the version to link to
     * @param context the tile context
     * @param request the request
     * @param servletContext the servlet context
     * @return the map with the parameters
     * @throws Exception if the map with the parameters cannot be created
     */
    protected Map<String, String> createLinkParameters(Version version, ComponentContext context, HttpServletRequest request, ServletContext servletContext)
            throws Exception
    {
        // The link points at the version itself: its resource id as fileId and its version id as
        // versionId, with submitAction set to "link".
        Map<String, String> map = new HashMap<String, String>();
        map.put("fileId", StringUtil.objectIdToString( version.getResourceId() ));
        map.put("versionId", StringUtil.objectIdToString( version.getVersionId() ));
        map.put("submitAction", "link");

        return (map);
    }
}
