/*
 * Loads the parent associations of the object type in the current page context. doLoad reads that
 * ContentType and the association map from the request. For each parent it collects the
 * hierarchical (1) and reference (3) associations to that child, with no repeats. Each one becomes
 * a ContentTypeAssociationDetailForm carrying names, icon, label and link parameters. The list and
 * the child's id are stored on an AssociationsListActionForm, the type createActionFormInstance
 * supplies and doLoad casts to.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ParentAssociationsListLoaderAction extends AbstractBodyLoaderAction {

    @Override
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext, HttpServletRequest request,
                          HttpServletResponse response, ServletContext sContext) throws Exception {

        // The cast relies on the form being an AssociationsListActionForm, as
        // createActionFormInstance produces; it is cleared before it is filled.
        AssociationsListActionForm associationsActionForm = (AssociationsListActionForm) abstractActionForm;

        associationsActionForm.clear();

        ContentType contentType = PageParameterUtil.getContextObjectType(request);

        ContentTypeAssociationMap contentTypeAssociationMap = ObjectTypeUtil.getContentTypeAssociations(request);

        ContentTypeId childContentTypeId = contentType.getContentTypeId();

        // Parents are looked up by the child's ContentTypeId; a null result leaves
        // contentTypeAssociationsList null, which createContentTypeAssociationActionForms turns
        // into an empty list.
        List parentContentTypesList = contentTypeAssociationMap.getParentContentTypes(childContentTypeId);

        List contentTypeAssociationsList = null;

        if (parentContentTypesList != null) {

            contentTypeAssociationsList = new ArrayList();

            int associatedContentTypesListSize = parentContentTypesList.size();

            ContentTypeId parentContentTypeId;
            ContentTypeAssociation contentTypeAssociation;

            // For each parent the hierarchical association is added before the reference one, so
            // the output follows parent order with type 1 ahead of type 3; two parents each linked
            // both ways give four entries.
            for (int i = 0; i < associatedContentTypesListSize; i++) {

                parentContentTypeId = (ContentTypeId) parentContentTypesList.get(i);

                // association type 1: hierarchical
                contentTypeAssociation = contentTypeAssociationMap.getContentTypeAssociation(parentContentTypeId,
                                                                                             childContentTypeId,
                                                                                             1);

                // contains compares by the association's equals, so an association already present
                // is skipped; when no association of this type exists the lookup gives null and
                // nothing is added.
                if ((contentTypeAssociation != null) && !contentTypeAssociationsList.contains(contentTypeAssociation)) {

                    contentTypeAssociationsList.add(contentTypeAssociation);
                }

                // association type 3: reference
                ContentTypeAssociation referenceContentTypeAssociation = contentTypeAssociationMap.getContentTypeAssociation(parentContentTypeId,
                                                                                                                             childContentTypeId,
                                                                                                                             3);

                if ((referenceContentTypeAssociation != null) && !contentTypeAssociationsList.contains(referenceContentTypeAssociation)) {

                    contentTypeAssociationsList.add(referenceContentTypeAssociation);
                }

            }
        }

        List contentTypeAssociationForms = createContentTypeAssociationActionForms(contentTypeAssociationsList, componentContext, request, sContext);

        // The id is stored as its decimal string, so id 42 becomes "42".
        associationsActionForm.setObjectTypeId(String.valueOf(contentType.getContentTypeId().getId()));
        associationsActionForm.setObjectSummaryActionForms(contentTypeAssociationForms);
    }

    /**
     * This method is used to create a list of action forms for the content type associations list.
     * 
     * @param contentTypeAssociations A list of ContentTypeAssociation objects
     * @param componentContext The tile component context
     * @param request The HttpServletRequest
     * @param servletContext The ServletContext
     * @return A list of AbstractActionForm objects
     */
    protected List createContentTypeAssociationActionForms(List contentTypeAssociations, ComponentContext componentContext,
                                                               HttpServletRequest request, ServletContext servletContext) throws Exception {
                                       
            // Builds one detail form per association in list order; a null input yields an empty
            // list rather than null, so doLoad never stores null on the form.
            List actionForms = new ArrayList();
        
            if (contentTypeAssociations == null) {
                return actionForms;
            }

            ContentTypeAssociation contentTypeAssoc;
            ContentTypeAssociationDetailForm actionForm;

            int contentTypeAssocSize = contentTypeAssociations.size();

            for (int i=0; i<contentTypeAssocSize; i++) {

                contentTypeAssoc = (ContentTypeAssociation)contentTypeAssociations.get(i);

                actionForm = createContentTypeAssociationActionForm(contentTypeAssoc, componentContext, request, servletContext);

                actionForms.add(actionForm);
            }
            
            return actionForms;
    }
    
    /**
     * This method is used to create an action form for a content type association.
     * 
     * @param contentTypeAssoc The ContentTypeAssociation object
     * @param componentContext The tile component context
     * @param request The HttpServletRequest
     * @param servletContext The ServletContext
     * @return An OpenPages AbstractActionForm object
     */
    protected ContentTypeAssociationDetailForm createContentTypeAssociationActionForm(ContentTypeAssociation contentTypeAssoc, ComponentContext componentContext,
                                                                   HttpServletRequest request, ServletContext servletContext) throws Exception {

        // The child and parent ids are resolved to ContentType objects through ObjectTypeUtil so
        // their names can be shown.
        ContentTypeAssociationDetailForm contentTypeAssocForm = new ContentTypeAssociationDetailForm(contentTypeAssoc);

        ContentType child = ObjectTypeUtil.getContentType(request, contentTypeAssoc.getChildId());
        ContentType parent = ObjectTypeUtil.getContentType(request, contentTypeAssoc.getParentId());

        contentTypeAssocForm.setChildName(child.getName());
        contentTypeAssocForm.setParentName(parent.getName());

        // The form keeps a clone as its generic object, apart from the association in the list
        // passed in; ParentObjectTypeAssociateDetailAction.handleUpdate clones it again before
        // saving.
        contentTypeAssocForm.setGenericObject((ContentTypeAssociation)contentTypeAssoc.clone());

        List<String> icons = new ArrayList();
        icons.add("/images/icon-objecttype.gif");
        contentTypeAssocForm.setIcons(icons);

        // A failed label lookup, or a null result, leaves the form's object type label unset; the
        // form is still returned.
        try {
            I18NApplicationString objectTypeLabelString = I18NClient.getApplicationString("com.column.heading.object.type", request);
            
            if (objectTypeLabelString != null) {
                contentTypeAssocForm.setObjectTypeLabel(objectTypeLabelString.getTranslatedString());
            }
        } catch (Exception e) {
            // do nothing
        }

        // The child content type is passed under "contentType" so TreeContextUtil can build the
        // links for the "parentContentType" context.
        Map<String,Object> linkParameters = new HashMap();
        linkParameters.put("contentType", child);
        
        contentTypeAssocForm.setLinkParameters(TreeContextUtil.getLinkParameters(contentTypeAssoc, "parentContentType", linkParameters, request));
        
        return contentTypeAssocForm;
    }
    
    /**
     * This method creates an instance of the action form
     * @return a new AssociationsListActionForm
     */
    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new AssociationsListActionForm();
    }
}
