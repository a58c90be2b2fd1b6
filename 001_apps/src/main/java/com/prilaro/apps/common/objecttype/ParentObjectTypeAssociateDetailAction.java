/*
 * Handles actions on parent object type associations: following a link, saving one edited
 * association, opening the add page and attaching selected object types. Update works on the
 * ContentTypeAssociationDetailForm built by ParentAssociationsListLoaderAction. Add and attach
 * work on an AssociationsListActionForm, whose object type id and selected items name the type to
 * associate and the types chosen.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ParentObjectTypeAssociateDetailAction extends BaseAction {

    /**
     * Forward name returned by handleAdd.
     */
    public static final String ADD_STRING = "add";

    /**
     * Default constructor
     */
    public ParentObjectTypeAssociateDetailAction() {
    }

    @Override
    protected ActionForward handleLink(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {

        // The tree context is rebuilt from the request parameters before the base link handling
        // runs.
        TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);

        return super.handleLink(abstractActionForm, mapping, errors, request);
    }

    @Override
    protected ActionForward handleUpdate(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {

        ContentTypeAssociationDetailForm actionForm = (ContentTypeAssociationDetailForm) abstractActionForm;
            
        MetaDataService metaDataService = HttpContext.getMetadataService(request);

        // The association is cloned from the form and sent to the metadata service as a
        // one-element list; the forward is "success" whenever no exception is thrown.
        ContentTypeAssociation contentTypeAssociation = (ContentTypeAssociation)actionForm.getGenericObject().clone();
        ArrayList associationsList = new ArrayList();
        associationsList.add(contentTypeAssociation);
        
        metaDataService.setContentTypeAssociations(associationsList);
        
        return mapping.findForward("success");
    }

    @Override
    protected ActionForward handleAdd(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors,
                                      HttpServletRequest request) throws Exception {
        
        AssociationsListActionForm associationsListForm = (AssociationsListActionForm) actionForm;
        // Loads the object types not yet associated onto the form before forwarding to the add
        // page.
        ObjectTypeUtil.includeNotAssociatedObjectTypes(associationsListForm, request);
    	
    	return mapping.findForward(ADD_STRING);
    }
    
    @Override
    protected ActionForward handleAttach(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {
        
        AssociationsListActionForm form = ((AssociationsListActionForm)actionForm);
        ActionForward af = getDefaultMapping(mapping, request);
        
        //retrieve keys of content types to associate
        String[] selectedContentTypes = form.getSelectedItems();
        // With nothing selected it returns the default mapping without calling ObjectTypeUtil.
        if (!StringUtil.isGood(selectedContentTypes))
        {
            return af;
        }
        
        ArrayList contentTypeIds = new ArrayList();
        
        int selectedContentTypeIdsSize = selectedContentTypes.length;
        ContentTypeId contentTypeId;
        
        for (int i=0; i<selectedContentTypeIdsSize; i++) {
            
            // Each selected string is converted to a ContentTypeId, in selection order.
            contentTypeId = StringUtil.stringToContentTypeId(selectedContentTypes[i]);
            
            contentTypeIds.add(contentTypeId);
            
        }
        
        if (selectedContentTypeIdsSize > 0) { //send to meta data service for association
           
            // Associates the collected ids with the form's object type id, which the list loader
            // stores as a string.
            ObjectTypeUtil.associateObjectTypes(contentTypeIds, form.getObjectTypeId(), request);
        }
       
        return mapping.findForward("success");
    }

}
