package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

/**
 * The Class ObjectTypeAssociationDetailLoaderAction.
 */
public class ObjectTypeAssociationDetailLoaderAction extends AbstractBodyLoaderAction {

    /** The Constant MODE_EDIT. */
    private static final String MODE_EDIT = "edit";

    /**
     * Do load.
     * 
     * @param form the form
     * @param errors the errors
     * @param context the context
     * @param request the request
     * @param response the response
     * @param servlet the servlet
     * 
     * @throws Exception the exception
     * 
     * @see com.prilaro.apps.common.AbstractBodyLoaderAction#doLoad(com.prilaro.apps.common.AbstractActionForm,
     *      org.apache.struts.action.ActionErrors, org.apache.struts.tiles.ComponentContext,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
     */
    @Override
    protected void doLoad(final AbstractActionForm form, final ActionErrors errors, final ComponentContext context, final HttpServletRequest request,
            final HttpServletResponse response, final ServletContext servlet) throws Exception {

        // get the form model
        ContentTypeAssociationDetailForm ctaForm = (ContentTypeAssociationDetailForm) form;

        // Make sure the form is clear before we start overwriting.
        ctaForm.clear();

        // Set the edit mode on the form.
        String mode = getActionFormMode(context, request);
        // clear() runs first, so values from a previous load do not carry into this one.
        ctaForm.setMode(mode);

        // Get the load context for the parameter of who the parents are in the relationship.
        String loadContext = (String) context.getAttribute("load.context");
        String nodeName = "associatedContentType";
        // Any other value, including a missing attribute, keeps "associatedContentType", and the
        // comparison ignores case.
        if ("associatedParents".equalsIgnoreCase(loadContext)) {
            nodeName = "parentContentType";
        }

        // Use the custom util method to find the contentTypeAssociation in the context from the cache.
        MetaDataService mds = HttpContext.getMetadataService(request);
        // The form works on a clone, not on the instance returned from the cache.
        ContentTypeAssociation contentTypeAssociation = (ContentTypeAssociation) (ObjectTypeUtil
                .getContentTypeAssociationObjectFromCache(nodeName, request)).clone();

        // In edit mode the relation type is only editable when there is no opposite association.
        if (ObjectTypeAssociationDetailLoaderAction.MODE_EDIT.equals(mode)) {
            ContentTypeAssociation oppositeAssociationObject = ObjectTypeUtil.getOtherAssociationObject(contentTypeAssociation, request);
            // If an opposite association exists, the editable flag keeps the value clear() gave
            // it.
            if (oppositeAssociationObject == null) {
                ctaForm.setIsRelationTypeEditable(true);
            }
        }

        // Get the names of the parent and child content types
        String parentName = mds.getContentType(contentTypeAssociation.getParentId()).getName();
        // Both names are looked up through the service, so each id must resolve to a content type.
        String childName = mds.getContentType(contentTypeAssociation.getChildId()).getName();

        // Set the generic object on the form.
        ctaForm.setGenericObject(contentTypeAssociation);

        // Set all of the text representing the IDs for the lookup box.
        ctaForm.setParentName(parentName);
        ctaForm.setChildName(childName);

        // Setup the icon for the object type
        List<String> icons = new ArrayList<String>();
        icons.add("/images/icon-objecttype.gif");
        ctaForm.setIcons(icons);

        // Object Type label for the purpose of Tooltips and Messages.
        try {
            // A failed or null lookup leaves the label as clear() set it, and the page still
            // loads.
            I18NApplicationString appString = I18NClient.getApplicationString("com.column.heading.object.type", request);
            if (appString != null) {
                ctaForm.setObjectTypeLabel(appString.getTranslatedString());
            }
        } catch (Exception e) {
            // Do nothing; the form keeps its default label
        }

        // We need to set the drop down box with text about the relationship.
        ctaForm.setRelationTypes(getContentTypeRelationships());
        String relationType = "Association"; // default for unknown types
        // Codes 1, 2 and 3 map to Association, Attachment and Reference, and any other code shows
        // as Association.
        if (contentTypeAssociation.getType() == 1) {
            relationType = "Association";
        } else if (contentTypeAssociation.getType() == 2) {
            relationType = "Attachment";
        } else if (contentTypeAssociation.getType() == 3) {
            relationType = "Reference";
        }
        ctaForm.setRelationType(relationType);

    }

    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new ContentTypeAssociationDetailForm();
    }

    /**
     * Gets the content type relationships.
     * 
     * @return the content type relationships
     */
    private static List getContentTypeRelationships() {

        // variables needed to get this done
        List<LabelValueBean> l = new ArrayList<LabelValueBean>();
        // The drop-down offers only 1 and 3, so an Attachment association (2) shows a type that is
        // not among the choices.
        int[] relationshipTypeCodes = {1, 3};

        // go through the supported relationships and create LabelValue pairs
        for (int i = 0, iu = relationshipTypeCodes.length; i < iu; ++i) {

            // get the the current type id to convert to a string
            final int type = relationshipTypeCodes[i];

            String typeName = "";
            if (type == 1) {
                typeName = "Association";
            } else if (type == 3) {
                typeName = "Reference";
            }

            // The value is the numeric code as a string, for example "3" with the label
            // "Reference".
            l.add(new LabelValueBean(typeName, Integer.toString(type)));
        }

        // we are done converting the object type relationship collection
        // to a label value collection.
        return l;
    }

}
