package com.prilaro.apps.common.objectprofile.homepage;

import com.prilaro.apps.common.AbstractListActionForm;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Handles the validation for Tab Orders. Validates that the tab orders are numeric and that they have a value
 * sequentially in the correct range
 */
@SuppressWarnings("serial")
public class HomePageTabListActionForm extends AbstractListActionForm
{
    public HomePageTabListActionForm()
    {
        super();
    }

    /**
     * Clears the object fields.
     * 
     */
    @Override
    public void clear()
    {
        super.clear();
    }

    /**
     * Validates the tab orders.
     * 
     * @param mapping of type ActionMapping that represents the mapping information from struts-config.xml
     * @param request of type HttpServletRequest which represents the original client request
     * @return ActionErrors that contains the validation errors, empty if no errors happened
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();

        // if we are updating the tab order lets perform format check.
        if ("updateOrder".equals(getSubmitAction()))
        {

            List<HomePageTabActionForm> formList = getActionForms();
            // Problems found are added to errors, which Struts reports before handleUpdateOrder
            // parses the orders.
            ObjectProfileUtil.validateOrderFields(formList, errors, request);
        }

        return errors;
    }

}
