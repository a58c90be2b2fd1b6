/*
 * Lists the views of an object type's profile that show the field selected in the request's tree
 * node, each with a description and link parameters. doLoad loads the profile object type through
 * AdminService and scans its field-based views, skipping sub-list and sub-hierarchy views. It
 * keeps each view whose field order list holds the selected field's id. createObjectViewActionForm
 * turns each kept view into an ObjectViewForm, and the forms and object type are set on the
 * ObjectViewsListActionForm that createActionFormInstance supplies.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.node.ProfileObjectFieldNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Constructs an {@link ObjectViewsListActionForm} with a list of {@link ObjectViewForm}s for the views
 * that include the selected field, with their descriptions and link parameters set.
 */
public class ObjectFieldConfiguredViewsListLoaderAction extends AbstractBodyLoaderAction {

	/**
	 * Used here only to log the error for a null view in createObjectViewActionForm.
	 */
	private static final Log logger = LoggerFactory.getLogger();
	
    /**
     * {@inheritDoc}
     */
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext,
        HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
    	ObjectViewsListActionForm viewsListForm = (ObjectViewsListActionForm) abstractActionForm;
    	// Clears any selection carried over from an earlier request before the list is rebuilt.
    	viewsListForm.setSelectedItems(new String[] {});
        ProfileObjectFieldNode profileFieldNode = ObjectProfileUtil.getProfileObjectFieldNode(request);
        // The loop below compares each view's field order entries against this id.
        ProfileFieldId  fieldId = profileFieldNode.getPropertyTypeField().getFieldId(); 
        ProfileObjectTypeId objectTypeId = profileFieldNode.getProfileObjectTypeId();
        ObjectProfileId profileId = profileFieldNode.getObjectProfileId();
        AdminService adminService = HttpContext.getAdminService(request);
    	ProfileObjectType profileObjectType = adminService.getObjectProfileObjectType(profileId, objectTypeId);
    	List<IProfileView> viewsList = profileObjectType.getViews();
        List<IProfileView> configuredViews = new ArrayList<IProfileView>();
        
        // get all the Field-based views where this field is included.
        // Get the field order list for each list, and check which ones have added
        // this field.
        loop_views:
       	for (IProfileView profileView : viewsList ) {
       		// Views that are not FieldView instances are never collected.
       		if ( profileView instanceof FieldView ) { // is a Field List
       			FieldView fieldView = (FieldView) profileView;
       			ViewTypeId viewTypeId = fieldView.getViewTypeId();
       			// equals is called on the constants, so a view with a null type id is treated as a
       			// top-level view and still scanned.
       			boolean isSubView = com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants.ViewType.SUB_LIST_TYPE_ID.equals(viewTypeId) ||    
       			com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants.ViewType.SUB_HIERARCHY_TYPE_ID.equals(viewTypeId);
       			if ( isSubView )
       			{
   					continue;	// no SubViews
       			}
       			List<ProfileFieldOrder> fields = fieldView.getFields();
    			for ( ProfileFieldOrder fieldOrder : fields )
    			{
    				if ( fieldOrder.getFieldId().equals(fieldId) )
    				{
    					// The labeled continue stops scanning a view's fields at its first match.
    					// The contains check keeps a view that appears more than once in the views
    					// list from being listed twice.
    					if ( ! configuredViews.contains(profileView) )  {
   							configuredViews.add(profileView);
   						}
    					continue loop_views;
    				}
    			}
   		}
       }
       // Forms follow the order in which the matching views appear in the profile's views list.
       List<ObjectViewForm> actionForms = new ArrayList<ObjectViewForm>();
       for ( IProfileView objectView : configuredViews ) {
           // The cast relies on each collected FieldView being an AbstractView; otherwise a
           // ClassCastException ends the load.
           ObjectViewForm objectViewForm =  createObjectViewActionForm(profileObjectType, (AbstractView) objectView,componentContext,servletContext,request);
           actionForms.add(objectViewForm);
       }
       viewsListForm.setObjectSummaryForms(actionForms);
       viewsListForm.setObjectType(profileObjectType);
    }   
    
    /**
     * Logs and throws IllegalArgumentException with the localized message for a null view.
     * Otherwise it builds the form from the view, its type description and its link parameters.
     */
    private ObjectViewForm createObjectViewActionForm(ProfileObjectType objectType, AbstractView objectView, ComponentContext componentContext, ServletContext servletContext,  HttpServletRequest request) throws OpenpagesException
    {
    	if (objectView == null) {
    		String message = MessageHelper.construct("com.exception.object.view.not.found", request);
    		logger.error(message);
    		throw new IllegalArgumentException(message);
    	}
        ObjectViewForm objectViewForm = new ObjectViewForm(objectView);
        String description = com.prilaro.apps.common.objectprofile.ObjectProfileUtil.getViewDescription(objectView.getViewTypeId(),request);
        objectViewForm.setDescripton(description);
        Map<String, String> linkParams = ObjectProfileUtil.getViewOrFieldLinkParameters(objectView,objectType,request);
        
        // Filtered List and Home Page views also get the object's content type as page parameters
        if ("Filtered List".equals(objectView.getViewTypeName()) || "Home Page".equals(objectView.getViewTypeName()))
        {
        	ContentTypeId objectTypeId = objectType.getContentTypeId();
        	String objectTypeName = HttpContext.getMetadataService(request).getContentTypeNameForId(objectTypeId);
        	PageParameter ctParam = PageParameterUtil.assembleParameter(objectTypeName, request);
		    PageParameters parameters = new PageParameters(ctParam, ctParam);
		    linkParams.putAll(PageParameterUtil.createMap(parameters));
        }
        objectViewForm.setLinkParameters(linkParams);
        return objectViewForm;
    }

    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        return new ObjectViewsListActionForm();
    }
}
