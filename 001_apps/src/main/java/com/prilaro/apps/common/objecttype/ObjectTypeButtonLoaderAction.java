/*
 * Loads a button through the base button loader, then, if the form's validate flag is set,
 * disables it and sets its permission to "denied" when the page's context object type yields no
 * computed property types from its bundle types.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.sdk.metadata.ContentType;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ObjectTypeButtonLoaderAction extends ButtonLoaderAction {

	protected void doLoad(AbstractActionForm form, ActionErrors errors, ComponentContext context, HttpServletRequest request, HttpServletResponse response,
			ServletContext servlet) throws Exception {
		
		// let the base class load the button
		super.doLoad(form, errors, context, request, response, servlet);

		ButtonLoaderActionForm blaForm = (ButtonLoaderActionForm) form;
		// Without the validate flag, the button keeps whatever state the base loader gave it.
		if (!blaForm.isValidate())
			return;
		
		// disable the button when the context object type has no computed property types
		ContentType ot = PageParameterUtil.getContextObjectType(request);
		List computedPropertyTypes = BundlePropertyUtil.findComputedPropertyTypes(ot.getBundleTypes());
		// An empty list, size 0, is the only case that turns the button off; any computed property
		// type keeps it enabled.
		if (computedPropertyTypes.size() == 0) {
			blaForm.setDisabled(true);
			blaForm.setPermission("denied");
		}
	}
}
