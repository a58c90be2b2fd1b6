package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.node.ProfileObjectFieldNode;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Button bar for a profile object field. The buttons are disabled for reserved system fields.
 */
public class ProfileObjectFieldButtonLoaderAction extends ButtonLoaderAction 
{

	@Override
	protected void doLoad( 
			AbstractActionForm af, 
			ActionErrors errors, 
			ComponentContext testContext, 
			HttpServletRequest request, 
			HttpServletResponse response, 
			ServletContext context ) throws Exception {
		
		// The base load runs first, so disabling the buttons below overrides whatever the base
		// class set.
		super.doLoad( af, errors, testContext, request, response, context );
		
		ButtonLoaderActionForm buttonLoaderForm = (ButtonLoaderActionForm)af;
		
		TreeNode treeNode = ObjectProfileUtil.getCurrentTreeNode( request );
		// The current tree node must be a ProfileObjectFieldNode; any other node type fails the
		// cast.
		PropertyTypeField objectField = ((ProfileObjectFieldNode) treeNode).getPropertyTypeField();
		
		// When the node holds no field, the load fails with a localized message and no buttons are
		// rendered.
		if( objectField == null) {
			String errorMsg = MessageHelper.construct("com.exception.profile.object.field.not.found", request );
			throw new IllegalStateException( errorMsg );  
 		}

		/* check for the reserved fields of the system bundle
		   these fields cannot be removed from the object type
		    
		   if the user selects to remove one of these special fields, 
		   the user will get an error 
		   
		   for this reason we disable the buttons if they are selected  
		   and if they they belong to the system bundle */    
		if( "System Fields".equals( objectField.getBundleName() ) ) {
		
			String fieldName = objectField.getName();
			// The bundle name and field names are compared exactly and case-sensitively. A field
			// with the same name in another bundle leaves the buttons enabled.
			if( "Name".equals( fieldName ) || "Location".equals( fieldName ) ||
				"Creation Date".equals( fieldName ) || "Created By".equals( fieldName ) ||
				"Last Modification Date".equals( fieldName ) || "Last Modified By".equals( fieldName ) )
			{    
				buttonLoaderForm.setDisabled( true );
			}   
		}
	}// overridden
}
