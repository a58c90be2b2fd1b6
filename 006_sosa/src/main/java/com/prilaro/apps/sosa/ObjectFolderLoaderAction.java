/*
 * Loads the folder view of a tree of compliance objects of one type. doLoad fixes the page
 * parameters and object type, records the folder navigation view and forward URL, runs the
 * superclass tree load, then sets column headings, the popup flag and an empty selection. The
 * no-argument loadFiles returns the type's root folder as a one-element list, and the folder-id
 * form lists that folder's children with a size limit. The remaining overrides supply node names,
 * icons, lock icons, locations, display names, expandability, table text and error arguments
 * through SosaClient and ComplianceObjectLoaderUtil.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.FolderTreeLoaderAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.ApplicationException;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.filter.FilterUtil;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Load the object folder list.
 */
public class ObjectFolderLoaderAction extends FolderTreeLoaderAction
{

// METHODS

    /**
     * @see com.prilaro.apps.common.tree.TreeLoaderAction#doLoad(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionErrors, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
     */
    @Override
    protected void doLoad(
        AbstractActionForm abstractActionForm,
        ActionErrors errors,
        ComponentContext componentContext,
        HttpServletRequest request,
        HttpServletResponse response,
        ServletContext servletContext)
        throws Exception
    {
        // The cast throws ClassCastException for any other form type.
        TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm; // Can only be handling TreeNodeListActionForm

        // Parameters already on the form are reused; otherwise they are built from the context and
        // request and stored, so later loads on the same form see the same values.
        PageParameters parameters = actionForm.getParameters();
        if ( parameters == null ) {
            parameters = this.getParameters( componentContext, request );
            actionForm.setParameters( parameters );
        }

        // The primary type name drives every later step, so a missing or blank name stops the load
        // with IllegalStateException.
        String objectTypeName = PageParameterUtil.getPrimaryTypeName( parameters );
        if ( StringUtil.isGood(objectTypeName) == false ) {
            throw new IllegalStateException( "Object type name not found" );
        }
        // The node type name and the object type name are set to the same value.
        actionForm.setNodeTypeName(objectTypeName);
        actionForm.setObjectTypeName(objectTypeName);

        // If the user is accessing menu items for the "Folder" view (radio button selection) set that
        FilterUtil.setCurrentNavigationalView(objectTypeName,
                                              "folder",
                                              request);

        // The forward URL is put on the form before the superclass load runs.
        String forwardUrl = this.assembleForwardUrl( parameters, componentContext, request );
        actionForm.setForwardUrl( forwardUrl );

        // The superclass load runs after the form has its parameters, type names and forward URL.
        super.doLoad(actionForm, errors, componentContext, request, response, servletContext);

        // Column headings come from the "Folder" view and are set after the superclass load.
        List columnHeadings = defineColumnHeadings("Folder",
                                                   componentContext,request, servletContext);
        actionForm.setColumnHeadings(columnHeadings);

        // set the flag that indicates there's a folder view with folder fragments of the refferenced type.
        if (SOXUtil.isComplianceObject(objectTypeName, request) &&
            hasReportFragments(objectTypeName, "Folder", request)) {
        	// The popup list is offered only when the type is a compliance object and the Folder
        	// view has report fragments.
        	actionForm.setHasPopupList(true);
        }

        // Each load clears the selected nodes and the current folder and file ids.
        actionForm.setSelectedNodes(new String[0]);
        actionForm.setFolderId("");
        actionForm.setFileId("");
    }

    /**
     * @see com.prilaro.apps.common.tree.FolderTreeLoaderAction#loadFiles(org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest, javax.servlet.ServletContext)
     */
    @Override
    protected List loadFiles(ComponentContext context, HttpServletRequest request, ServletContext servletContext) throws Exception
    {
        // The root list always holds exactly one element, the root folder of the type converted to
        // a ResourceFull.
        String objectTypeName = this.getObjectTypeName( context, servletContext, request );
        boolean showSystemFiles = this.showSystemFiles( context, servletContext, request );
        if ( StringUtil.isGood(objectTypeName) == false ) {
            throw new IllegalStateException( "Object type name not found" );
        }

        // The system-files flag is passed on to choose which root folder is returned.
        ResourceSummary rootFolder = SosaClient.getFolder( objectTypeName, showSystemFiles, request );
        ResourceFull resourceFull = ResourceUtil.getResourceFull( rootFolder );
        List fullResources = new ArrayList();
        fullResources.add( resourceFull );

        return fullResources;
    }

    /**
     * @see com.prilaro.apps.common.tree.FolderTreeLoaderAction#loadFiles(com.prilaro.sdk.repository.ResourceId, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest, javax.servlet.ServletContext)
     */
    protected List loadFiles(ResourceId folderId, ComponentContext context, HttpServletRequest request, ServletContext servletContext) throws Exception
    {
        // Lists the children of one folder, with folders and objects always included.
        String objectTypeName = this.getObjectTypeName( context, servletContext, request );
        if ( StringUtil.isGood(objectTypeName) == false ) {
            throw new IllegalStateException( "Object type name not found" );
        }

        boolean includeFolders = true;
        boolean includeObjects = true;
        boolean includeCustomProperties = false;

        // custom properties are only needed when the folder view shows a field outside the system fields
        ProfileObjectType profileObjectType = ObjectProfileUtil.getProfileObjectType( objectTypeName, request );
        // The Folder view of the object profile is cast to FieldView to reach its field list.
        FieldView profileView = (FieldView) profileObjectType.getView( "Folder" );
        List<ProfileFieldOrder> fields = profileView.getFields();
        MetaDataService mdSvc = HttpContext.getMetadataService( request );
        // The loop stops at the first field whose bundle is not "System Fields"; for example, a
        // view of Name and Description from the system bundle plus one field from another bundle
        // turns custom properties on.
        for (ProfileFieldOrder field : fields) {
            PropertyType pType = mdSvc.getPropertyType( field.getPropertyTypeId() );
            BundleType bType = mdSvc.getBundleType( pType.getBundleTypeId() );
            if ( !bType.getName().equals( "System Fields" ) ) {
                includeCustomProperties = true;
                break;
            }
        }

        // one more than the limit, so callers can tell the limit was exceeded
        int maxResults = 1 + Registry.getIntValue( "/OpenPages/Applications/GRCM/Folder View/Maximum Objects", 250 );

        // The selected reporting period limits the listing; when system files are shown the label
        // is cleared, so null is passed and no period is applied.
        LabelId labelId = SosaClient.getReportingPeriodSelection( request );
        boolean showSystemFiles = this.showSystemFiles( context, servletContext, request );
        if ( showSystemFiles ) {
            labelId = null;
        }

        // The listing is fetched with the limit computed above and then converted to full
        // resources for the tree.
        List resources = SosaClient.listFolder( folderId, objectTypeName, includeFolders, includeObjects,
                                                includeCustomProperties, labelId, maxResults, request );
        List fullResources = ComplianceObjectLoaderUtil.convertResources( resources, request );

        return fullResources;
    }

    /**
     * @see com.prilaro.apps.common.tree.FolderTreeLoaderAction#createPropertyElementActionForm(com.prilaro.sdk.repository.Resource, com.prilaro.sdk.admin.objectprofile.PropertyTypeField, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest, javax.servlet.ServletContext)
     */
    @Override
    protected RowElementActionForm createPropertyElementActionForm(
                        Resource resource,
                        PropertyTypeField field,
                        ComponentContext context,
                        HttpServletRequest request,
                        ServletContext servletContext) throws Exception
    {
        // The base element is built first; its value is replaced only for the two action item
        // bundles handled below.
        RowElementActionForm element = super.createPropertyElementActionForm(resource, field, context, request, servletContext);
        String bundleName = field.getBundleName();
        String propertyName = field.getName();
        //
        // Handle peculiarities of Issues and Actions
        //
        if ("OpenPagesStandardIssueActionItem".equals(field.getBundleName()) ||
        	"OpenPagesStandardProjectActionItem".equals(field.getBundleName())) {
            // The stored value is read as a String and shown as the referenced object's display
            // name.
            if ("Predecessor".equals( field.getName() )) { // the value references another object
                List bundles = resource.getLatestVersion().getBundles();
                Property property = BundlePropertyUtil.findProperty( bundleName, propertyName, bundles );
    
                // When the property is missing, the value built by the superclass stays.
                if (property != null) {
                    String value = SosaClient.getObjectDisplayName( (String) property.getValue(), request );
                    element.setValue( value );
                }
            }
            else if ("Percent Complete".equals( field.getName())) {
                List bundles = resource.getLatestVersion().getBundles();
                Property property = BundlePropertyUtil.findProperty( bundleName, propertyName, bundles );
                if (property != null) {
                	Integer propValue = (Integer) property.getValue();
                    String value = ComplianceObjectLoaderUtil.getPercentCompleteValue(propValue, request);
                    element.setValue( value );
                }
            }
        }


        return element;
    }

    /**
     * @see com.prilaro.apps.common.tree.TreeLoaderAction#getNodeName(com.prilaro.sdk.repository.ResourceSummary, int, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest)
     */
    protected String getNodeName( ResourceSummary summary, int levelIndex, ComponentContext componentContext, HttpServletRequest request ) throws OpenpagesException
    {
        // The node name is the object type name for the resource's content type id, not the
        // resource's own name.
        return SosaClient.getObjectTypeName( summary.getContentTypeId(), request);
    }

    /**
     * @see com.prilaro.apps.common.tree.TreeLoaderAction#getParentId(org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest)
     */
    protected ResourceId getParentId( ComponentContext componentContext, HttpServletRequest request )
    {
        // The parent is whatever object the request's tree context holds as current.
        TreeContext treeContext = HttpContext.getTreeContext( request );
        ResourceId parentId = (ResourceId) treeContext.getCurrentObjectId();

        return parentId;
    }

    /**
     * @see com.prilaro.apps.common.tree.FolderTreeLoaderAction#getFileIcon(com.prilaro.sdk.repository.ResourceSummary, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest)
     */
    protected String getFileIcon(ResourceSummary file, ComponentContext componentContext, HttpServletRequest request) throws Exception
    {
        // The file icon comes from SosaClient for the given resource summary.
        return SosaClient.getIcon(file, request);
    }


    /**
     * @see com.prilaro.apps.common.tree.FolderTreeLoaderAction#determineResourceDisplayName(com.prilaro.sdk.repository.ResourceSummary, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest)
     */
    @Override
    protected String determineResourceDisplayName( ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request )
    throws Exception
    {
        // The display name comes from SosaClient rather than the superclass.
        return SosaClient.determineObjectDisplayName( resource, request );
    }

    /**
     * @see com.prilaro.apps.common.tree.FolderTreeLoaderAction#canExpand(com.prilaro.sdk.repository.ResourceSummary, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest)
     */
    protected boolean canExpand( ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request )
    throws Exception
    {
    	// Whether a node can expand is decided by SosaClient.
    	return SosaClient.canExpandSelection(resource, request);
    }
    /**
     * @see com.prilaro.apps.common.tree.FolderTreeLoaderAction#getLockedIcon(com.prilaro.sdk.repository.ResourceSummary, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest)
     */
    @Override
    protected String getLockedIcon(
            ResourceSummary summary,
            ComponentContext context,
            HttpServletRequest request )
        throws Exception
    {
        // With a reporting period selected, no lock icon is shown and an empty string is returned.
        String icon = "";

        // the locked icon is only shown when no reporting period is selected
        if (SosaClient.getReportingPeriodSelection(request) == null) {
            icon = super.getLockedIcon(summary, context, request);
        }

        return icon;
    }


    /**
     * @see com.prilaro.apps.common.tree.FolderTreeLoaderAction#getLocation(com.prilaro.sdk.repository.ResourceSummary, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest)
     */
    @Override
    protected String getLocation(
        ResourceSummary resource,
        ComponentContext context,
        HttpServletRequest request)
        throws Exception
    {
        // The location text comes from SosaClient for the resource and context.
        return SosaClient.getLocation(resource, context, request);
    }

    @Override
    protected void setTableText(AbstractActionForm actionForm, ComponentContext componentContext,
                                HttpServletRequest request, ServletContext servletContext) throws Exception
    {
    	// Table text is set by the shared compliance object helper.
    	ComplianceObjectLoaderUtil.setTableText(actionForm, componentContext, request, servletContext);
    }

    @Override
    protected Object[] determineErrorArguments( Throwable exception, AbstractActionForm abstractActionForm, HttpServletRequest request) {
		// Only an ApplicationException with code OBJECT_TYPE_CAN_NOT_VIEWED yields an argument,
		// the singular label of the type named in its first parameter; any failure while resolving
		// that label is dropped and leaves the array empty.
		Object[] args = new Object[0];
		if( exception instanceof ApplicationException ) {
			try {
				ApplicationException applicationPermissions = ( ApplicationException )exception;
				if( applicationPermissions.getCode() == ApplicationException.ObjectProfile.OBJECT_TYPE_CAN_NOT_VIEWED ) {
					String objectTypeName = (String)applicationPermissions.getParameters().get( 0 );
					MetaDataService service = HttpContext.getMetadataService(request);
					ContentType objectType = service.getContentType( objectTypeName );
					String objectTypeLabel = I18NClient.getObjectTypeSingularLabel( objectType, request );
					args = new Object[]{ objectTypeLabel };
				}
			}
			catch (Exception e) {

			}
		}
		// With no argument found, the superclass chooses the error arguments.
		if( args.length == 0 )
			return super.determineErrorArguments(exception, abstractActionForm, request);
		return args;
	}
}
