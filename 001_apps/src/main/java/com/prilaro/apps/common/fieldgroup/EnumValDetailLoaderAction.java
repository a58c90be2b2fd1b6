package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Enum detail loader and updater action.
 * 
 * @role UI.Action
 */
public class EnumValDetailLoaderAction extends AbstractFieldGroupLoaderAction 
{

    /**
     * Handles load of the enum value detail page.
     * 
     * @param abstractActionForm  the form to operate on
     * @param errors              errors that have already been discovered during
     *                            form validation
     * @param context             the component context.
     * @param request             the current request
     * @param response            the response
     * @param servletContext      the servletContext
     * @throws Exception          if there's an error
     */	
	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext context, 
			HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)throws Exception 
	{
		EnumValActionForm enumValActionForm = (EnumValActionForm)abstractActionForm;
		// A copy is stored so that changes to the form's list do not alter the list held in the
		// tile context. new ArrayList throws if the attribute is absent.
		List attributeList = (List)context.getAttribute("table.field.list");
		enumValActionForm.setAttributeList(new ArrayList(attributeList));
		String mode        = getActionFormMode(context,request);
	    // The page cannot be shown without a mode, so a missing mode throws with a localized
	    // message.
	    if (!StringUtil.isGood(mode)) {
	        String message = MessageHelper.construct("com.exception.mode.not.specified", 
	        		request);
	        throw new IllegalStateException(message);
	    }
		enumValActionForm.setMode(mode);
	}

    /**
     * Factory method for ActionForm instances for this controller.
     * 
     * @return ActionForm object
     */
    public AbstractActionForm createActionFormInstance()
	{
	    return new EnumValActionForm();
	}

}
