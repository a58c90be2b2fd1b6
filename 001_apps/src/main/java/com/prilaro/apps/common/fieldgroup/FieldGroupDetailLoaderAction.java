package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.metadata.BundleType;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This class will be load the data for the Field Group
 * Properties pane.
 */
public class FieldGroupDetailLoaderAction extends AbstractFieldGroupLoaderAction {

    /**
     * Called by the process method to load any data required for this view.
     * 
     * @param actionForm
     *            the ActionForm instance
     * @param errors
     *            the action validation errors if any
     * @param tileContext
     *            the Tile context instance
     * @param request
     *            the Servlet HttpServletRequest instance
     * @param response
     *            the Servlet HttpServletResponse instance
     * @param servletContext
     *            the Servlet Context
     * @exception Exception
     *                if error occurs while loading the data for this view
     */
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors,
                    ComponentContext tileContext, HttpServletRequest request, HttpServletResponse response,
                    ServletContext servletContext) throws Exception {

        // The cast holds because createActionFormInstance below always supplies a
        // FieldGroupActionForm.
        FieldGroupActionForm fieldGroupActionForm = (FieldGroupActionForm)actionForm;

        String mode = getActionFormMode(tileContext, request);

        // Only modify and view modes load an existing field group; create mode leaves the form's
        // generic object untouched.
        if (!"create".equals(mode)) {
            // for modify/view mode get the bundle type from context and update the actionform
            BundleType fieldGroup = FieldGroupUtil.getBundleType(request);
            // The form holds a clone, not the instance returned by the metadata service, so edits
            // on the form are made against the clone.
            fieldGroup = (BundleType)fieldGroup.clone();
            fieldGroupActionForm.setGenericObject(fieldGroup);
        }

        actionForm.setMode(mode);

        // Get the property type attributes
        List attributeList = (List)tileContext.getAttribute("table.field.list");
        // The tile attribute list is copied into a new ArrayList, so adding or removing entries on
        // the form leaves the tile's list unchanged. A missing attribute makes the ArrayList
        // constructor throw NullPointerException.
        fieldGroupActionForm.setAttributeList(new ArrayList(attributeList));

        actionForm.setIcon("/images/icon-fieldgroup.gif");

        // Set the object type label of the field group
        actionForm.setObjectTypeLabel(getFieldGroupObjectTypeLabel(request));
    }

    /**
     * @return Instance of Field Group actionForm
     */
    public AbstractActionForm createActionFormInstance() {
        return new FieldGroupActionForm();

    }

}
