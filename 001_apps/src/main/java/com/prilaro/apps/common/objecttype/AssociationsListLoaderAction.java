package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This action loads an AssociationsListActionForm with summaries of the
 * associations that correspond to the context directory
 * (tree.node.parent/tree.node) name.
 */
public class AssociationsListLoaderAction extends AbstractBodyLoaderAction
{

    /**
     * Loads the form property data dynamically from the system
     * 
     * @param actionForm
     *            this action's form that will be populated with data
     * @param errors
     *            any validation errors that should be reported to the user;
     *            this should be empty for this action
     * @param componentContext
     *            the Struts tiles component context
     * @param request
     *            the HttpServletRequest
     * @param response
     *            the HttpServletResponse
     * @param servletContext
     *            the ServletContext.
     * @throws Exception
     */
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors,
            ComponentContext componentContext, HttpServletRequest request,
            HttpServletResponse response, ServletContext servletContext)
            throws Exception
    {
        AssociationsListActionForm associationsListActionForm = (AssociationsListActionForm) actionForm;

        // need to get the context object type; the object type related
        // fields all come from the request params
        ContentType contentType = PageParameterUtil.getContextObjectType(request);
        
        ContentTypeAssociationMap contentTypeAssocMap = ObjectTypeUtil
                .getContentTypeAssociations(request);
        
        // Assumes a context object type is present. If getContextObjectType returns null, this
        // line throws NullPointerException.
        ContentTypeId parentContentTypeId = contentType.getContentTypeId();

        // Association lists are taken from the association map for the context type's id. A null
        // result is handled by createContentTypeAssociationActionForms.
        List contentTypeAssociationsList = ObjectTypeUtil.getContentTypeAssociationsForContentType(contentTypeAssocMap, parentContentTypeId);
        
        List contentTypeAssociationForms = createContentTypeAssociationActionForms(
                contentTypeAssociationsList, componentContext, request,
                servletContext);

        // The id is stored as the decimal string of the numeric id, so id 42 becomes "42".
        associationsListActionForm.setObjectTypeId(String.valueOf(contentType.getContentTypeId().getId()));
        associationsListActionForm
                .setObjectSummaryActionForms(contentTypeAssociationForms);        
    }


    /**
     * Builds one detail form per association, in list order. A null list gives an empty list,
     * never null.
     */
    protected List createContentTypeAssociationActionForms(
            List contentTypeAssociations, ComponentContext componentContext,
            HttpServletRequest request, ServletContext servletContext)  throws Exception
    {
        List actionForms = new ArrayList();
        
        if (contentTypeAssociations == null)
        {
            return actionForms;
        }

        int contentTypeAssocSize = contentTypeAssociations.size();

        for (int i = 0; i < contentTypeAssocSize; i++)
        {    
            //making a clone -- adding a copied object to the form... if it isn't copied, then it will not work 
            ContentTypeAssociation contentTypeAssoc = (ContentTypeAssociation)contentTypeAssociations.get(i);
            
            
            ContentTypeAssociationDetailForm actionForm = createContentTypeAssociationActionForm(
                    contentTypeAssoc, componentContext, request, servletContext);
    
            // Swaps the association given to the form's constructor for a clone. The form and the
            // list from the association map then do not share that association object.
            actionForm.setGenericObject((ContentTypeAssociation)contentTypeAssoc.clone());
            actionForms.add(actionForm);
        }

        return actionForms;
    }


    /**
     * Builds one row form with the child type name, a single icon, the translated object type
     * column label and the tree link parameters for this association.
     */
    protected ContentTypeAssociationDetailForm createContentTypeAssociationActionForm(
            ContentTypeAssociation contentTypeAssoc,
            ComponentContext componentContext, HttpServletRequest request,
            ServletContext servletContext) throws Exception
    {        
        ContentTypeAssociationDetailForm contentTypeAssocForm = new ContentTypeAssociationDetailForm(
                contentTypeAssoc);
              
        MetaDataService metaDataService = HttpContext.getMetadataService(request); 

        ContentType childContentType = metaDataService.getContentType(contentTypeAssoc.getChildId());
        // The parent type is used only for the link parameters below. No parent name is set on the
        // form.
        ContentType parentContentType = metaDataService.getContentType(contentTypeAssoc.getParentId());
        contentTypeAssocForm.setChildName(childContentType.getName());
        
        
        // First icon in list is the actual object type 
        List<String> icons = new ArrayList<String>();
        icons.add("/images/icon-objecttype.gif"); //TODO: See how to customize
        contentTypeAssocForm.setIcons(icons);
        
        // A failing or missing label lookup is swallowed, so the row is still returned, just
        // without the object type label.
        try
        {
            I18NApplicationString applicationString = I18NClient.getApplicationString("com.column.heading.object.type", request);
            if (applicationString != null)
            {
                contentTypeAssocForm.setObjectTypeLabel(applicationString.getTranslatedString());
            }
        }
        catch (Exception e)
        {
            //suppress this exception
        }
        
        // The link parameters carry the parent type under the "contentType" key. The link kind is
        // "associatedContentType".
        Map<String, Object> map = new HashMap();
        map.put("contentType", parentContentType);
        contentTypeAssocForm.setLinkParameters(TreeContextUtil.getLinkParameters(
                contentTypeAssoc, "associatedContentType", map, request));
        
        return contentTypeAssocForm;
    }
    
    /**
     * Create the correct action form instance for this action
     * @return the action form corresponding to this loader action
     */
    @Override
    protected AbstractActionForm createActionFormInstance() {
        // The form type must match the cast at the top of doLoad.
        return new AssociationsListActionForm();
    }


}
