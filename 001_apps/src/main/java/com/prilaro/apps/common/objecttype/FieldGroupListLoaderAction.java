package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.fieldgroup.AbstractFieldGroupLoaderAction;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.metadata.ContentType;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * FieldGroupListLoaderAction loads the page with a list of ContentTypeSummary objects
 * that are a associated to a selected ContentType in a tree context.
 * 
 */
public class FieldGroupListLoaderAction extends AbstractFieldGroupLoaderAction {

    /**
     * Load all the FieldGroup bundleTypes and convert them into ActionForms.
     * @see com.prilaro.apps.common.fieldgroup.AbstractFieldGroupLoaderAction#doLoad(com.prilaro.apps.common.AbstractActionForm,
     *      org.apache.struts.action.ActionErrors, org.apache.struts.tiles.ComponentContext,
     *      javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse,
     *      javax.servlet.ServletContext)
     */
    protected void doLoad( AbstractActionForm abstractActionForm, ActionErrors errors,
            ComponentContext componentContext, HttpServletRequest request,
            HttpServletResponse response, ServletContext servletContext ) throws Exception {
        // The cast relies on createActionFormInstance below supplying this form type.
        FieldGroupListActionForm fieldGroupListActionForm = ( FieldGroupListActionForm ) abstractActionForm;

        // Get all the field group bundle types associated to this Container Type
        ContentType contentType = PageParameterUtil.getContextObjectType( request );
        
        // Only field groups already associated with the context object type are listed here.
        List bundleTypes = ObjectTypeUtil.getBundleTypes( contentType, request );

        // Convert the bundles into action elements.
        List actionForms = createFieldGroupActionForms( bundleTypes, componentContext, request,
            servletContext );

        // Make sure the TreeContext exists on the request.
        TreeContext treeContext = HttpContext.getTreeContext( request );
        // The tree context is rebuilt only when it is absent, so one set up by an earlier page is
        // kept.
        if( treeContext == null ) {
            TreeContextUtil.rebuildTreeContextFromRequestParameters( request, true );
        }

        // bind our collection of ContentTypeSummary ActionForms
        fieldGroupListActionForm.setObjectSummaryActionForms( actionForms );
    }

    /**
     * Create an instance of the correct ActionForm we use.
     * 
     * @see com.prilaro.apps.common.AbstractBodyLoaderAction#createActionFormInstance()
     */
    public AbstractActionForm createActionFormInstance() {
        // Each load gets a new form of the type that doLoad casts to.
        return new FieldGroupListActionForm();
    }

}
