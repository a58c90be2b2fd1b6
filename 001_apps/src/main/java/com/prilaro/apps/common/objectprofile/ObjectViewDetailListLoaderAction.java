/*
 * Fills the detail-list form for the object view at the current tree node. The tile attribute
 * "table.type" picks which list is built: included or excluded object types when the view type is
 * Overview, and included or excluded fields for any other view type. Included lists are built here
 * as one form bean per field, filtered by the "object.field.type" tile attribute. Excluded lists
 * are written straight into the form by ObjectProfileUtil. Whatever list is built, the view's
 * identifiers are then copied onto the form so the page can refer back to the view.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Load action for loading the list of exclude field, include field, and include objects for object view.
 * 
 */
public class ObjectViewDetailListLoaderAction extends AbstractObjectProfileLoaderAction {

	private static final Log logger = LoggerFactory.getLogger();


	
	/**
	 * Tiles load hook for the list page. A "table.type" value that matches no branch builds no
	 * list, but the view identifiers at the end are still set on the form.
	 */
	protected void doLoad(AbstractActionForm form,
			ActionErrors errors,
			ComponentContext context,
			HttpServletRequest request,
			HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		
		ObjectViewDetailListActionForm detailListForm = (ObjectViewDetailListActionForm) form;
		//clear the selected items
		detailListForm.setSelectedItems(new String[0]);
		
		List<AbstractObjectProfileActionForm> summaryForms = null;
		
        ProfileObjectViewNode tNode = ObjectProfileUtil.getProfileObjectViewNode(request);
		AbstractView objectView = tNode.getProfileView(true, request);
		// A missing view stops the load: the resolved message is logged and an
		// IllegalStateException is thrown.
		if (objectView == null) {
			String msg = MessageHelper.construct("com.exception.object.view.not.found", request);
			logger.error(msg);
			throw new IllegalStateException("com.exception.object.view.not.found");
		}
		
		ProfileObjectTypeId objectTypeId = tNode.getProfileObjectTypeId();
		
		String tableType =(String)context.getAttribute("table.type");
		String objectFieldType =(String)context.getAttribute("object.field.type");
		
        // The comparison ignores case, so "overview" and "OVERVIEW" also take the object-type
        // branch.
        if("Overview".equalsIgnoreCase(objectView.getViewTypeName())){
            if ("included.object.type".equals(tableType)){
                summaryForms = createObjectViewTypeActionForms(objectView,objectTypeId,context,servletContext,request);
                detailListForm.setObjectSummaryForms(summaryForms);
            }else if ("excluded.object.type".equals(tableType)){
                ObjectProfileUtil.setNotIncludedObjectTypesInOverView(detailListForm,request);
            }
        }else{
            // Read-only and editable included-field tables share one builder; only the tile
            // attribute differs.
            if ("included.field.read.only".equals(tableType) ||"included.field".equals(tableType)) {
                summaryForms = createObjectViewFieldActionForms(objectView,objectTypeId,context,servletContext,request);
                detailListForm.setObjectSummaryForms(summaryForms);
            }else if ("excluded.field".equals(tableType)) {
                // The excluded-field list is narrowed by the same "object.field.type" value that
                // filters the included list.
                ObjectProfileUtil.setNotIncludedObjectFieldsInView(detailListForm,request,objectFieldType);
            }
        }

		detailListForm.setObjectProfileId(tNode.getObjectProfileId());
		detailListForm.setViewTypeName(objectView.getViewTypeName());
        detailListForm.setViewId(objectView.getViewId().getId());
        detailListForm.setViewTypeId(objectView.getViewTypeId().getId());
        detailListForm.setObjectTypeId(objectTypeId);
	}
	
	
    /**
     * Resolves the profile object type for the view's field list. The profile id is read from the
     * request, not from the tree node. The result comes from the overridden
     * populateObjectViewFieldActionForms.
     */
    private List<AbstractObjectProfileActionForm> createObjectViewFieldActionForms(AbstractView objectSummary, ProfileObjectTypeId objectTypeId,ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception {
        if( objectSummary == null ){
            String msg = MessageHelper.construct("com.exception.profile.object.field.view.not.found", request);
            logger.error(msg);
            throw new IllegalStateException(msg);
        }
        
        ObjectProfileId objectProfileId = ObjectProfileUtil.getObjectProfileId(request);
        AdminService adminService = HttpContext.getAdminService(request);
        ProfileObjectType objectType = adminService.getObjectProfileObjectType(objectProfileId, objectTypeId);
        
         return populateObjectViewFieldActionForms(objectSummary,context,objectType,request);
    }
    
	@Override
	protected AbstractActionForm createActionFormInstance() {
		return new ObjectViewDetailListActionForm();
	}


    /**
     * Builds one form bean per field of the updated view, keeping a field only if its property
     * type fits "object.field.type". The view must be a FieldView, or the cast below throws
     * ClassCastException.
     */
    @Override
    protected List<AbstractObjectProfileActionForm> populateObjectViewFieldActionForms(AbstractView objectSummary,ComponentContext context, ProfileObjectType objectType, HttpServletRequest request) throws Exception {
        List<AbstractObjectProfileActionForm> toRet = new ArrayList<AbstractObjectProfileActionForm>();
        AbstractView view = getUpdatedView(objectType, objectSummary);
        if(view == null){
            String msg = MessageHelper.construct("com.exception.profile.object.type.view.not.found", request);
            logger.error(msg);
            throw new IllegalStateException(msg);
        }
        List<ProfileFieldOrder> objectFields = ((FieldView)view).getFields();
        // A view with no field list yields an empty list rather than an error.
        if(objectFields ==null){
            return toRet;
        }
        MetaDataService metadataService =HttpContext.getMetadataService(request);

        String objectFieldType =(String)context.getAttribute("object.field.type");
        for(ProfileFieldOrder objectField:objectFields){
            PropertyType propertyType = metadataService.getPropertyType(objectField.getPropertyTypeId());
            // "standard.field" keeps fields whose data type is not 10, "report.fragment.field"
            // keeps only data type 10, and "all.field" keeps every field. Any other value,
            // including null, keeps none. For example, with data types 10, 10 and 3, standard
            // keeps one field and report fragment keeps two.
            if(("standard.field".equals(objectFieldType)&& propertyType.getDataType() !=10)
                    ||("report.fragment.field".equals(objectFieldType)&& propertyType.getDataType() ==10)
                    ||("all.field".equals(objectFieldType))){


                toRet.add(createObjectViewFieldActionForm(objectField,objectType,propertyType,true,request));
            }
        }        
        
        // Only report-fragment lists are re-sorted by name, and only when there is more than one
        // entry. Other lists keep the order the view returns.
        if("report.fragment.field".equals(objectFieldType)&&toRet.size() >1){
            ObjectProfileUtil.sortFieldsByName(toRet,request);
        }
        return toRet;
    }
}
