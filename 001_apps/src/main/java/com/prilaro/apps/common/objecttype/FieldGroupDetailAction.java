package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.fieldgroup.FieldGroupUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.repository.computation.ComputationHandlerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * FieldGroupDetailAction allows for removal of a BundleType from a ContentType and the adding
 * of some BundleTypes to a ContentType.
 * 
 */
public class FieldGroupDetailAction extends ObjectTypeDetailAction {
	
	/**
	 * @see com.prilaro.apps.common.objecttype.ObjectTypeDetailAction#handleDelete(com.prilaro.apps.common.AbstractActionForm,
	 *      org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors,
	 *      javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleDelete( AbstractActionForm abstractActionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request ) throws Exception {
		// The cast assumes this handler is only mapped to a FieldGroupListActionForm. Removal is
		// applied to a clone of the context object type, not to the instance read from the
		// request.
		FieldGroupListActionForm form = ( FieldGroupListActionForm ) abstractActionForm;
		String[] selectedBundleTypeIds = form.getSelectedItems(); // get the values of the keys
		// assumed, the content type is preset in the request object
		ContentType contentType = ( ContentType ) PageParameterUtil.getContextObjectType( request )
			.clone();

		// Ids keep the order they were selected in. An empty selection gives an empty list, which
		// is still passed on.
		ArrayList bundleTypesIds = new ArrayList();
		int selectedBundleTypeIdsLength = selectedBundleTypeIds.length;
		for( int i = 0; i < selectedBundleTypeIdsLength; i++ ) {
			BundleTypeId bundleTypeId = StringUtil.stringToBundleTypeId( selectedBundleTypeIds[i] );
			bundleTypesIds.add( bundleTypeId );
		}

		// Every selected field group is removed in one call. No per-item check is made here,
		// unlike the associate handler.
		ObjectTypeUtil.deleteBundleType( contentType, bundleTypesIds, request );
		// Update the context object type
		contentType = ObjectTypeUtil.getContentType( request, contentType.getContentTypeId() );

		// Clearing drops the selected keys before forwarding, so the next page starts with no
		// selection.
		form.clear();
		return mapping.findForward( "success" );
	}
	
	/**
	 * deep bundle: forward to the link page within the same tree context.
	 * 
	 * @see com.prilaro.apps.common.objecttype.ObjectTypeDetailAction#handleLink(com.prilaro.apps.common.AbstractActionForm,
	 *      org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors,
	 *      javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleLink( AbstractActionForm abstractActionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request ) throws Exception {
		// Passing true rebuilds the tree context from request parameters, so the link page opens
		// in the same tree position.
		TreeContextUtil.rebuildTreeContextFromRequestParameters( request, true );
		return mapping.findForward( "link" );
	}

	/**
	 * Add the selected FieldGroups to the selected ObjectType
	 * 
	 * @see com.prilaro.apps.common.objecttype.ObjectTypeDetailAction#handleAssociate(com.prilaro.apps.common.AbstractActionForm,
	 *      org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors,
	 *      javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleAssociate( AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors, HttpServletRequest request ) throws Exception {
		FieldGroupListActionForm form = ( FieldGroupListActionForm ) abstractActionForm;
		getDefaultMapping( mapping, request );
		// assumed, the content type is preset in the request object
		ContentType contentType = ( ContentType ) PageParameterUtil.getContextObjectType( request )
			.clone();

		String[] selectedBundleTypeIds = form.getSelectedItems(); // get the values of the keys
		List bundleTypesIds = new ArrayList();
		int selectedBundleTypeIdsSize = selectedBundleTypeIds.length;
		for( int i = 0; i < selectedBundleTypeIdsSize; i++ ) {
			BundleTypeId bundleTypeId = StringUtil.stringToBundleTypeId( selectedBundleTypeIds[i] );
			// A field group that fails checkFieldDefintions is left out and reported as -1226
			// under its name. The other selections are still added, so one rejected item does not
			// block the rest.
			if( !ObjectTypeUtil.checkFieldDefintions( bundleTypeId, request ) ) {
				BundleType bundleType = FieldGroupUtil.getBundleType( request, bundleTypeId );
				ErrorHandler.handleError( -1226, errors,
					false, bundleType.getName(), request );
			} else {
				bundleTypesIds.add( bundleTypeId );
			}
		}

		// This tests the raw selection, not the accepted ids. If every selection was rejected
		// above, the update still runs with an empty list.
		if( selectedBundleTypeIds.length > 0 ) {
			List selectedBundleTypes = ObjectTypeUtil.getBundleTypes( request, bundleTypesIds );
			ObjectTypeUtil.updateContentType( contentType, selectedBundleTypes, request );
		}

		form.clear();
		return mapping.findForward( "success" );
	}
	/**
	 * Validates the computed metadata fields associated with the selected
	 * containing contenttype.
	 */
    protected ActionForward handleValidate( AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors, HttpServletRequest request )
			throws Exception {
		
		// This handler only reads the context object type, so it uses it without cloning.
		ContentType contentType = PageParameterUtil.getContextObjectType( request );
        List bundleTypes = contentType.getBundleTypes();

        // get all the computed property types for the content type
        List computedPropertyTypes = BundlePropertyUtil.findComputedPropertyTypes( bundleTypes, false);
        
        // validate the computed fields
        List defects = ComputationHandlerUtil.validate( HttpContext.getOpenpagesSession( request ), computedPropertyTypes, null);
    
        // handle any validation exceptions        
        if (defects == null || defects.isEmpty()) {
        	// The "valid" message is added only when no error is already recorded, so it never
        	// appears beside one.
        	if( errors.size() == 0 ) {
        		addActionMessage(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("com.message.computed.fields.valid"), request );
        	}
        } else {
			// Each defect string becomes its own -228 error, with the text as the message
			// argument.
			Iterator itr = defects.iterator();
			while (itr.hasNext()) {
				String defect = (String) itr.next();
				ErrorHandler.handleError(-228, errors, true, new Object[] { defect }, request );
			}
			
			// When there are defects, the input page is shown again instead of the success
			// forward.
			return mapping.getInputForward();
        }
        
        return mapping.findForward( "success" );
	}
}
