/*
 * Tiles loader that prepares ObjectFieldsListActionForm before the page renders. It resolves the
 * current profile object type from the tree node on the request and stores it on the form. It then
 * fills either the included-field rows or the excluded-field rows, depending on the "table.type"
 * tile attribute.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.node.ProfileObjectTypeNode;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ObjectFieldsListLoaderAction extends AbstractObjectProfileLoaderAction
{

    static final Log logger = LoggerFactory.getLogger();


    @Override
    protected void doLoad(AbstractActionForm abstractActionForm, 
    		ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request, HttpServletResponse response, 
            ServletContext servletContext) throws Exception
    {
        ObjectFieldsListActionForm objectFieldsListActionForm = (ObjectFieldsListActionForm)abstractActionForm;
        // Every load starts with an empty selection, so checks made earlier do not carry over.
        objectFieldsListActionForm.setSelectedItems(new String[0]);

        ProfileObjectTypeNode treeNode = ObjectProfileUtil.getProfileObjectTypeNode(request);
        ProfileObjectTypeId profileObjectTypeId = treeNode.getProfileObjectTypeId();
        ObjectProfileId objectProfileId = treeNode.getObjectProfileId();
        // The profile id and the profile object type id come from the same tree node, so they
        // describe one object type within one profile.
        ProfileObjectType objectType = ObjectProfileUtil.getObjectType(request, objectProfileId, profileObjectTypeId);
        
        objectFieldsListActionForm.setObjectType(objectType);
        
		String tableType = (String) componentContext.getAttribute("table.type");
		
		// Any other table.type value, or none, leaves both row lists as they were.
		if("included.field".equals(tableType))
		{
			List<ObjectFieldForm> actionForms = createObjectFieldActionForms(objectType, componentContext, servletContext, request);
	        objectFieldsListActionForm.setObjectSummaryForms(actionForms);
		}
		else if("excluded.field".equals(tableType))
		{
			// The excluded rows are built from the request alone, without using the object type
			// loaded above.
			List<ObjectFieldNotIncludedForm> objectFieldActionForms = ObjectProfileUtil.getFieldsExcludedFromProfile(request);
			objectFieldsListActionForm.setInvisibleForms(objectFieldActionForms);
		}
    }
    
    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        // Supplies the form class that doLoad casts to.
        return new ObjectFieldsListActionForm();
    }
    
}
