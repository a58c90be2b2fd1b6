package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class FieldGroupListLoaderAction extends AbstractFieldGroupLoaderAction {

    /**
     * This method will load the BundleTypes into the actionForm's context
     * 
     * @param actionForm
     *            the ActionForm instance
     * @param errors
     *            the action validation errors if any.
     * @param tileContext
     *            the Tile context instance
     * @param request
     *            the Servlet HttpServletRequest instance
     * @param response
     *            the Servlet HttpServletResponse instance
     * @param servletContext
     *            the Servlet Context
     * @exception Exception
     *                if an error occurs
     */

    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors,
                    ComponentContext tileContext, HttpServletRequest request, HttpServletResponse response,
                    ServletContext servletContext) throws Exception {

        // The cast holds because createActionFormInstance below always returns a
        // FieldGroupListActionForm.
        FieldGroupListActionForm fieldGroupListActionForm = (FieldGroupListActionForm)actionForm;
        // Clears any selection from an earlier request, using an empty array rather than null.
        fieldGroupListActionForm.setSelectedItems(new String[0]);

        // Get the LIST from FieldGroupUtil
        List bundlesList = FieldGroupUtil.getBundleDefinitionsForTypes(request);
        // The bundle types for definition types 1 and 3 are turned into action forms by
        // createFieldGroupActionForms. The result replaces the list form's previous list.
        List fieldGroupActionForms =
                        this.createFieldGroupActionForms(bundlesList, tileContext, request, servletContext);
        fieldGroupListActionForm.setFieldSummaryActionForms(fieldGroupActionForms);

    }

    /**
     * Creates an instance of action form for Field Group list.
     * 
     * @return AbstractActionForm An instance of FieldGroupListActionForm.
     */
    public AbstractActionForm createActionFormInstance() {
        return new FieldGroupListActionForm();
    }

}
